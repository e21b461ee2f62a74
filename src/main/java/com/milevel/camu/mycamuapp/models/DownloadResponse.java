/*
 * Pairs a list adapter position with a long download reference id, and adds a local path once one
 * is known.
 */
package com.milevel.camu.mycamuapp.models;

public class DownloadResponse {
    private int adapterPosition;
    private long downloadREfID;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    private String localPath;

    /**
     * Fixes the position and the reference id at construction; localPath stays null until
     * setLocalPath is called.
     */
    public DownloadResponse(int adapterPosition, long downloadREfID) {
        this.adapterPosition = adapterPosition;
        this.downloadREfID = downloadREfID;
    }

    /**
     * Leaves the position at 0, the reference id at 0 and the path null, so a caller reading 0
     * must know whether the setters ran.
     */
    public DownloadResponse() {

    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public long getDownloadREfID() {
        return downloadREfID;
    }

    public void setDownloadREfID(long downloadREfID) {
        this.downloadREfID = downloadREfID;
    }
}
