package com.milevel.camu.mycamuapp.core;

import java.util.List;

/**
 * The signed-in account, filled by Gson from the sign-in reply's logindetails (and from
 * OutputDetails in the forgot-password reply). Type is "parent" or "student".
 */
public class User {
    private String _id;
    private String Email;
    private String InId;
    private String Type;
    private List<Student> Student;

    public String get_id() {
        return _id;
    }

    public String getEmail() {
        return Email;
    }

    public String getInId() {
        return InId;
    }

    public String getType() {
        return Type;
    }

    public List<Student> getStudent() {
        return Student;
    }
}
