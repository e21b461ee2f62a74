/*
 * Mutable holder for a subject id and a subjectFragment string; with no constructor, both read
 * null until their setters run.
 */
package com.milevel.camu.mycamuapp.events;

public class TeachingContentEvent {
    private String subjectFragment;
    private String subjectId;

    public String getSubjectFragment() {
        return subjectFragment;
    }

    public void setSubjectFragment(String subjectFragment) {
        this.subjectFragment = subjectFragment;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
