/*
 * Reports a finished upload by its file key, with an optional AttDur value and a local file key.
 * Each longer constructor fills one more field; any field a shorter constructor skips stays null
 * until its setter runs.
 */
package com.milevel.camu.mycamuapp.events;

public class FileUploadSuccessEvent {

    private String fileKey;
    /**
     * The setter and constructors assign this field without this., which works only because their
     * parameter attDur differs from it in case.
     */
    private String AttDur;
    private String localFileKey;

    public String getLocalFileKey() {
        return localFileKey;
    }

    public void setLocalFileKey(String localFileKey) {
        this.localFileKey = localFileKey;
    }

    public String getAttDur() {
        return AttDur;
    }

    public void setAttDur(String attDur) {
        AttDur = attDur;
    }

    public FileUploadSuccessEvent(String fileKey) {
        this.fileKey = fileKey;
    }

    public FileUploadSuccessEvent(String fileKey, String attDur) {
        this.fileKey = fileKey;
        AttDur = attDur;
    }

    public FileUploadSuccessEvent(String fileKey, String attDur, String localFileKey) {
        this.fileKey = fileKey;
        AttDur = attDur;
        this.localFileKey = localFileKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }


}
