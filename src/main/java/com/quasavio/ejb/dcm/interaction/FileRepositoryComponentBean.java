package com.quasavio.ejb.dcm.interaction;

/**
 * Bean of the FileRepositoryComponent EJB: gets, puts and removes files of a
 * file repository.
 */
public class FileRepositoryComponentBean extends DcmInteractionBean {

    public FileRepositoryComponentBean() {
    }

    /**
     * Starts FileRepository.GetFile on the file repository.
     *
     * @return the id of the deployment request
     */
    public Integer getFile(int fileRepositoryId, String sourcePath, String sourceFileName, String destIPAddress,
            String destPath, String destFileName) throws DcmInteractionException {
        return start("FileRepository.GetFile", new Object[] {new Integer(fileRepositoryId), sourcePath,
                sourceFileName, destIPAddress, destPath, destFileName});
    }

    /**
     * Starts FileRepository.PutFile on the file repository.
     *
     * @return the id of the deployment request
     */
    public Integer putFile(int fileRepositoryId, String sourceIPAddress, String sourcePath, String sourceFileName,
            String destIPAddress, String destPath, String destFileName) throws DcmInteractionException {
        return start("FileRepository.PutFile", new Object[] {new Integer(fileRepositoryId), sourceIPAddress,
                sourcePath, sourceFileName, destIPAddress, destPath, destFileName});
    }

    /**
     * Starts FileRepository.RemoveFile on the file repository.
     *
     * @return the id of the deployment request
     */
    public Integer removeFile(int fileRepositoryId, String path, String fileName) throws DcmInteractionException {
        return start("FileRepository.RemoveFile", new Object[] {new Integer(fileRepositoryId), path, fileName});
    }
}
