package com.quasavio.kanaha.util.exception;

/**
 * Thrown when an object asked for by its id does not exist.
 */
public class ObjectNotFoundException extends KanahaApplicationException {

    public ObjectNotFoundException(int objectId) {
        super(ErrorCode.objectNotFound, String.valueOf(objectId));
    }
}
