package com.quasavio.kanaha.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Helpers for file paths given as strings, with '/' or '\' as separators.
 */
public final class PathHelper {

    private PathHelper() {
    }

    private static boolean isSlash(char c) {
        return c == '/' || c == '\\';
    }

    private static int lastSlash(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /**
     * @return the path ending with a slash ("" stays "")
     */
    public static String addEndSlash(String path) {
        if (path.length() == 0 || isSlash(path.charAt(path.length() - 1))) {
            return path;
        }
        return path + (path.indexOf('\\') >= 0 && path.indexOf('/') < 0 ? "\\" : "/");
    }

    /**
     * @return the path starting with '/'
     */
    public static String addStartSlash(String path) {
        if (path.length() > 0 && isSlash(path.charAt(0))) {
            return path;
        }
        return "/" + path;
    }

    /**
     * @return the path without its leading slashes
     */
    public static String trimStartSlashes(String path) {
        int start = 0;
        while (start < path.length() && isSlash(path.charAt(start))) {
            start++;
        }
        return path.substring(start);
    }

    /**
     * @return the path without its leading and trailing slashes
     */
    public static String trimSlashes(String path) {
        path = trimStartSlashes(path);
        int end = path.length();
        while (end > 0 && isSlash(path.charAt(end - 1))) {
            end--;
        }
        return path.substring(0, end);
    }

    /**
     * @return the path with every '\' turned into '/'
     */
    public static String onlyForwardSlash(String path) {
        return path.replace('\\', '/');
    }

    /**
     * @return the part of the path after its last slash
     */
    public static String getFileNameFromPath(String path) {
        return path.substring(lastSlash(path) + 1);
    }

    /**
     * @return the part of the path before its last slash, "" when it has none
     */
    public static String getDirectoryNameFromPath(String path) {
        int slash = lastSlash(path);
        if (slash < 0) {
            return "";
        }
        return slash == 0 ? path.substring(0, 1) : path.substring(0, slash);
    }

    /**
     * @return the extension of the file name without the dot, or null when it has none
     */
    public static String getExtensionFromPath(String path) {
        String fileName = getFileNameFromPath(path);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : fileName.substring(dot + 1);
    }

    /**
     * Turns a Windows path (C:\dir\file) into its Cygwin form (/cygdrive/c/dir/file);
     * other paths only get forward slashes.
     */
    public static String convertToCygwinPath(String path) {
        path = onlyForwardSlash(path);
        if (path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))) {
            return "/cygdrive/" + Character.toLowerCase(path.charAt(0)) + addStartSlash(path.substring(2));
        }
        return path;
    }

    /**
     * Joins a directory and a file name into one Unix file name. A file name that
     * is already absolute is taken as it is.
     *
     * @throws FileNameException when the file name is empty or names a directory
     */
    public static String normalizeUnixFileName(String path, String fileName) throws FileNameException {
        if (fileName == null || fileName.trim().length() == 0 || isSlash(fileName.charAt(fileName.length() - 1))) {
            throw new FileNameException(fileName);
        }
        fileName = onlyForwardSlash(fileName.trim());
        if (fileName.startsWith("/") || path == null || path.trim().length() == 0) {
            return fileName;
        }
        return addEndSlash(onlyForwardSlash(path.trim())) + fileName;
    }

    /**
     * @return whether the file lies inside the directory, once both are made canonical
     */
    public static boolean isInDirectory(String path, String directory) throws IOException {
        String dir = new File(directory).getCanonicalPath();
        String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
        return new File(path).getCanonicalPath().startsWith(prefix);
    }

    /**
     * @return the path of the file of that name (its leading slashes trimmed) in the directory
     * @throws FileNotFoundException when the name leads out of the directory
     */
    public static String getFileInDirectory(String fileName, String directory) throws IOException {
        String path = addEndSlash(directory) + trimStartSlashes(fileName);
        if (!isInDirectory(path, directory)) {
            throw new FileNotFoundException(fileName);
        }
        return path;
    }
}
