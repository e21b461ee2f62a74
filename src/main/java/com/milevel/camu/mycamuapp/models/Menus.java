/*
 * Holds the menu codes and on/off flags for the app's menu entries. Each static code constant
 * holds the same text as the name of one boolean flag in the instance part: for example,
 * attendanceCode is "Attdn" and the flag is Attdn, and examresultbtnCode is "RSLT_BTN" and the
 * flag is RSLT_BTN. Static getters return the codes without needing an instance, except
 * getAttendanceCode. Every flag starts as true. Only CceReport and RSLT_BTN have setters, so the
 * other flags read true through the methods shown here.
 */
package com.milevel.camu.mycamuapp.models;

public class Menus {


    public static String getExamresultbtnCode() {
        return examresultbtnCode;
    }

    /**
     * Code for the result button; its text matches the RSLT_BTN flag further down, not the ExmRslt
     * flag.
     */
    public static final String examresultbtnCode = "RSLT_BTN";

    public static String getCcereportCode() {
        return ccereportCode;
    }

    /**
     * In each of these constants the text is spelled exactly like its paired boolean field, with
     * the same capitals and abbreviations. Renaming either one breaks that match.
     */
    public static final String ccereportCode = "CceReport";
    public static final String assignmentCode = "Assgnmnt";
    public static final String examScheduleCode = "ExmSchdl";
    public static final String assessmentCode = "Assemnt";
    public static final String holidayCode = "Holdys";
    public static final String examResultCode = "ExmRslt";
    public static final String timeTableCode = "TimeTable";
    public static final String teachingContentCode = "TeachCnt";
    public static final String billCode =  "Bill";
    public static final String leaveCode ="Leave";
    public static final String enrolmentCode ="Enrolmnt";
    public static final String activityCode ="Activity";
    public static final String electivesCode ="Electives";
    public static final String groupsCode ="Groups";
    public static final String routesCode ="Routes";
    public static final String messageCode = "Message";
    public static final String profileCode ="Profile";
    public static final String notificationCode ="Notification";
    public static final String galleryCode ="Gallery";
    public static final String instituteCode ="Institute";
    public static final String bookAppointmentcode ="BookAppnt";

    public static String getAssignmentCode() {
        return assignmentCode;
    }

    public static String getExamScheduleCode() {
        return examScheduleCode;
    }

    public static String getAssessmentCode() {
        return assessmentCode;
    }

    public static String getHolidayCode() {
        return holidayCode;
    }

    public static String getExamResultCode() {
        return examResultCode;
    }

    /**
     * This is an instance method, unlike the other code getters, so callers need a Menus object to
     * reach it. The constant itself can still be read statically as Menus.attendanceCode.
     */
    public String getAttendanceCode() {
        return attendanceCode;
    }

    /**
     * Declared after its getter. Java allows this because static final fields are resolved by
     * name, not by where they appear in the class.
     */
    public final static String attendanceCode = "Attdn";

    public static String getTimeTableCode() {
        return timeTableCode;
    }

    public static String getTeachingContentCode() {
        return teachingContentCode;
    }

    public static String getBillCode() {
        return billCode;
    }

    public static String getLeaveCode() {
        return leaveCode;
    }

    public static String getEnrolmentCode() {
        return enrolmentCode;
    }

    public static String getActivityCode() {
        return activityCode;
    }

    public static String getElectivesCode() {
        return electivesCode;
    }

    public static String getGroupsCode() {
        return groupsCode;
    }

    public static String getRoutesCode() {
        return routesCode;
    }

    public static String getMessageCode() {
        return messageCode;
    }

    public static String getProfileCode() {
        return profileCode;
    }

    public static String getNotificationCode() {
        return notificationCode;
    }

    public static String getGalleryCode() {
        return galleryCode;
    }

    public static String getInstituteCode() {
        return instituteCode;
    }

    public static String getBookAppointmentcode() {
        return bookAppointmentcode;
    }

    /**
     * Each flag defaults to true, so a new Menus object reports every entry as enabled until a
     * setter or some outside assignment changes it.
     */
    private boolean Attdn = true;
    private boolean Assgnmnt = true;
    private boolean ExmSchdl = true;
    private boolean Assemnt = true;
    private boolean Holdys = true;
    private boolean ExmRslt = true;
    private boolean TimeTable = true;
    private boolean TeachCnt = true;
    private boolean Bill = true;
    private boolean Leave = true;
    private boolean Enrolmnt = true;
    private boolean Activity = true;
    private boolean Electives = true;
    private boolean Groups = true;
    private boolean Routes = true;
    private boolean Message = true;
    private boolean Profile = true;
    private boolean Notification = true;
    private boolean Gallery = true;
    private boolean Institute = true;
    private boolean BookAppnt = true;

    /**
     * Together with RSLT_BTN, this is one of only two flags with a setter, so it can be switched
     * off through the public methods.
     */
    private boolean CceReport = true;

    public boolean isAttdn() {
        return Attdn;
    }

    public boolean isAssgnmnt() {
        return Assgnmnt;
    }

    /**
     * Returns the flag paired with ccereportCode. It is true unless setCceReport(false) has been
     * called.
     */
    public boolean isCceReport() {
        return CceReport;
    }

    public void setCceReport(boolean cceReport) {
        CceReport = cceReport;
    }

    public boolean isExmSchdl() {
        return ExmSchdl;
    }

    public boolean isAssemnt() {
        return Assemnt;
    }

    public boolean isHoldys() {
        return Holdys;
    }

    public boolean isExmRslt() {
        return ExmRslt;
    }

    public boolean isTimeTable() {
        return TimeTable;
    }

    public boolean isTeachCnt() {
        return TeachCnt;
    }

    public boolean isBill() {
        return Bill;
    }

    public boolean isLeave() {
        return Leave;
    }

    public boolean isEnrolmnt() {
        return Enrolmnt;
    }

    public boolean isActivity() {
        return Activity;
    }

    public boolean isElectives() {
        return Electives;
    }

    public boolean isGroups() {
        return Groups;
    }

    public boolean isRoutes() {
        return Routes;
    }

    public boolean isMessage() {
        return Message;
    }

    public boolean isProfile() {
        return Profile;
    }

    public boolean isGallery() {
        return Gallery;
    }

    public boolean isInstitute() {
        return Institute;
    }

    public boolean isNotification() {
        return Notification;
    }

    public boolean isBookAppnt() {
        return BookAppnt;
    }

    /**
     * Reads the flag paired with examresultbtnCode. The field is declared below its accessors,
     * which Java permits for instance fields used inside methods.
     */
    public boolean isRSLT_BTN() {
        return RSLT_BTN;
    }

    public void setRSLT_BTN(boolean RSLT_BTN) {
        this.RSLT_BTN = RSLT_BTN;
    }

    /**
     * Starts true like the other flags. It can be turned off only through setRSLT_BTN.
     */
    private boolean RSLT_BTN = true;
}
