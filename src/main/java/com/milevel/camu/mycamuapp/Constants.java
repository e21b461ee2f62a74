/*
 * Builds full backend URLs by joining a server base address with fixed endpoint paths, and also
 * holds a few shared string constants. Each instance takes the application singleton once, when
 * the field initializer runs. Every URL getter then calls getUrlServer() on that singleton and
 * appends its own relative path, so the base is read at call time rather than when the instance is
 * made. The paths are instance fields, so the few setters change a path for one instance only, and
 * the matching getter still adds the base in front. The static constants need no instance.
 */
package com.milevel.camu.mycamuapp;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

/**
 * Has no explicit constructor, so a plain new Constants() runs the myCamuApp initializer and
 * starts with every path at its default value below.
 */
public class Constants {

    /**
     * These two are static, unlike the URL paths, so callers read them as
     * Constants.HEADER_TOKEN_KEY and Constants.HEADER_TOKEN without building an instance; the
     * first is a key name and the second the value stored under it.
     */
    public static final String HEADER_TOKEN_KEY = "token";
    public static final String HEADER_TOKEN = "YOUR_HEADER_TOKEN";

    /**
     * Captured once per instance and shared by every getter; the getters call getUrlServer() on it
     * each time rather than caching a full URL.
     */
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    /**
     * Each path is relative and starts with a slash, because its getter joins it directly to the
     * server base with no separator; for a base S, getLOGIN_URL() returns S followed by
     * /login/validate.
     */
    private String LOGIN_URL = "/login/validate";
    /**
     * Paths ending in a slash, such as this one and the attachment, bills, pin search, transport
     * config, cancel leave and message audio paths, give a URL that ends in a slash, ready for the
     * caller to append one more segment.
     */
    private String POST_GET_EXAM_SCHDL_URL = "/api/ExamSchdl/getExamSchdl/";
    private String POST_REGISTRATION_URL = "/login/create";
    private String POST_ADD_STUDENT_URL = "/login/AddStudent";
    private String GET_ATTACHMENT_URL = "/Attachment/get/";
    private String POST_STUDENT_PROGRESSION_URL = "/api/studentprog/getStudProg";
    private String POST_GETASSIGNMENTS_URL = "/api/Assignment/getAssignment";
    private String POST_GET_ATTENDANCE = "/api/Attendance/getDtaForStupage";
    private String POST_ABSENCE_LOG_URL = "/api/getAttendanceByAttTypAndSubj";
    private String POST_EXAM_DETAILS_URL = "/api/ExamSchdl/getExamSchdlDetailsByID";
    private String POST_HOLIDAY_EVENTS_URL = "/api/HolidayDefinition/getUpcomingEvents";
    private String GET_BILLS_STUDENT_URL = "/api/billingSchedule/getSchedByStudID/";
    private String POST_TIMETABLE_GET_URL = "/api/Timetable/get";
    private String POST_GET_STUDENT_TIMETABLE_URL = "/api/getStudentTimetable";
    private String POST_UPDATE_LOGIN_URL = "/api/login/update";
    private String GET_STUNDET_PIN_SERACH_PIN = "/api/StudentPin/searchpin/";
    private String POST_CCE_REPORT_BY_SCHDL = "/api/ccereport/getByExamSchdl";
    private String POST_NOTIFICATION_URL = "/api/Announcement/getbyDayerangeandInId";
    private String POST_CHANGE_PASSWORD_URL = "/login/changepasswordrequest";
    private String POST_MOBILE_USER_REGISTRATION_URL = "/mobusr";
    private String POST_MOBILE_USER_REGISTRATION_REMOVE_URL = "/mobusr/remove";
    private String POST_GET_TRANSPORT_ROUTES_URL = "/transport/gettransportroutes";
    private String GET_TRANSPORT_CONFIG_URL = "/transport/config/";
    private String POST_INITIALIZE_PAYMENT = "/api/onlinpay/initializePayment";
    private String POST_ON_PAYMENT_RESPONSE = "/on_razorpay_response";
    private String POST_GET_MESSAGE_URL = "/api/message/getMyMessage";
    private String POST_REPLY_MESSAGE_URL = "/api/message/CreateMessage";
    private String POST_UPDATE_READSTATUS = "/api/message/updateReadStatus";
    private String POST_STUDENT_UPDATE = "/api/studentprofileupdate";
    private String POST_STUDENT_UPDATE_INPROGRESS = "/api/checkPendingProfileUpdate";
    private String POST_BLOODGROUP_URL = "/api/rdomain/getDomainExByCode";
    private String POST_ATTACHMENT_UPLOAD_URL = "/api/Attachment/user";
    private String GET_ANNOUNCEMENT_ATTACHMENT_URL = "/AnnounceAttachment/get/";
    private String POST_GET_EXAM_RESULT = "/api/ExamResult/getResultsPerExam";
    private String POST_GET_GALLERY_IMAGE = "/api/get_gallery";
    private String GET_INSTITUTE_DETAILS_URL = "/institute/getinstituteInfoDtls";
    private String POST_GET_VIEW_STATUS = "/api/setViewStatus";
    private String POST_GET_BILLING_DETAILS = "/api/billingSchedule/getByStudID";
    private String GET_LEAVE_MANAGEMENT_URL = "/api/Leave/getAllleave";
    private String POST_APPLY_LEAVE_URL = "/api/Leave/crtLv";
    private String POST_CANCEL_LEAVE_URL = "/api/Leave/changeStus/";
    private String URL_BILL_PAYMENT_INITIALIZE = "/onlinepay";
    private String GET_NETWORK_STATUS = "/diag/queuewait";
    private String GET_MY_APPOINTMENTS = "/api/getAppntByLgnId";
    private String POST_GET_STFF_BYINID = "/api/Staff/getStaffsByInId";
    private String POST_GET_STFF_N_SUBJ_BYINID = "/api/Staff/getStaffsWithSubjByInId";
    private String POST_GET_VISCON_DATA = "/api/getVisConData";
    private String POST_GET_DAYS_OF_APPNT = "/api/getDays";
    private String POST_GET_SLOTS_OF_DAY = "/api/getSlots";
    private String POST_BOOK_APNT = "/api/bookApnt";
    private String POST_GET_APPNT_LIST = "/api/getApntList";
    private String POST_CANCEL_APPNT = "/api/cancelAppnt";
    private String GET_MESSAGE_ADUIO = "/msgaudioattachment/get/";
    private String POST_TEACHING_CONTENT = "/api/TeachContent/getTeachContentForMobile";
    private String POST_TEACHING_SUBJECT_DETAILS = "/api/TeachContent/getChapterNamesByEnterpriseNames";
    private String POST_CHECK_APP_VERSION = "/appversion/validateversion";
    private String POST_GET_UNREAD_COUNT = "/api/viewstatus/get_unread_count";
    private String URL_POST_GET_AWSCONFIGURATION = "/api/centralreportstore/get_config";
    private String URL_INITIALIZE_FILE_UPLOAD = "/api/centralreportstore/initialize_file_upload";
    private String URL_GET_GROUPCHAT_LIST_BY_STUID = "/grpchat/getGrpLstByStuID";
    private String URL_POST_GROUP_CHAT_SENT_MSG = "/grpchat/sendMsg";
    private String URL_GET_CHATS_BY_GROUPID = "/grpchat/getChatsByGrpID";
    private String URL_GET_CHAT_INFO = "/grpchat/getGroupInfo";
    private String URL_GET_PROFILE_INFO = "/grpchat/getProfileById";
    private String URL_GET_CAMU_ATTACHMENT = "/camu_attachment/get/";
    private String URL_GET_BUSATTENDANCE = "/busAttendance/getBusAttendance";
    private String URL_GET_IMAGE_ATTACHMENT = "/image_attachment/get/";
    private String URL_GET_LOG_OUT = "/api/logout";

    /**
     * Has a getter but no setter, so every instance uses this default path.
     */
    private String POST_IMAGE_ATTACHMENT_UPLOAD_URL = "/image_attachment/upload";

    /**
     * Reads the field POST_GET_UNREAD_COUNT even though this getter and its setter have an extra
     * GET_ in their names; search by the field name when tracing this endpoint.
     */
    public String getPOST_GET_GET_UNREAD_COUNT() {
        return myCamuApp.getUrlServer() + POST_GET_UNREAD_COUNT;
    }

    /**
     * Only six paths have setters: this one, image attachment, teaching subject details, teaching
     * content, message audio and billing details. The value must be a relative path, because the
     * getter still puts the server base in front; passing a full URL would give the base twice.
     * The change lives only in this instance.
     */
    public void setPOST_GET_GET_UNREAD_COUNT(String POST_GET_GET_UNREAD_COUNT) {
        this.POST_GET_UNREAD_COUNT = POST_GET_GET_UNREAD_COUNT;
    }

    public String getPOST_IMAGE_ATTACHMENT_UPLOAD_URL() {
        return myCamuApp.getUrlServer() + POST_IMAGE_ATTACHMENT_UPLOAD_URL;
    }

    public String getURL_GET_IMAGE_ATTACHMENT() {
        return myCamuApp.getUrlServer() + URL_GET_IMAGE_ATTACHMENT;
    }

    /**
     * Same rule as the other setters: store a relative path, since getURL_GET_IMAGE_ATTACHMENT()
     * adds the base again on every call.
     */
    public void setURL_GET_IMAGE_ATTACHMENT(String URL_GET_IMAGE_ATTACHMENT) {
        this.URL_GET_IMAGE_ATTACHMENT = URL_GET_IMAGE_ATTACHMENT;
    }

    /**
     * From here on, a getter with no setter returns the default path from the field list, joined
     * to the current server base.
     */
    public String getURL_GET_BUSATTENDANCE() {
        return myCamuApp.getUrlServer() + URL_GET_BUSATTENDANCE;
    }

    public String getURL_GET_PROFILE_INFO() {
        return myCamuApp.getUrlServer() + URL_GET_PROFILE_INFO;
    }

    public String getURL_GET_CHAT_INFO() {
        return myCamuApp.getUrlServer() + URL_GET_CHAT_INFO;
    }

    public String getURL_POST_GROUP_CHAT_SENT_MSG() {
        return myCamuApp.getUrlServer() + URL_POST_GROUP_CHAT_SENT_MSG;
    }

    public String getURL_GET_CHATS_BY_GROUPID() {
        return myCamuApp.getUrlServer() + URL_GET_CHATS_BY_GROUPID;
    }

    public String getURL_GET_GROUPCHAT_LIST_BY_STUID() {
        return myCamuApp.getUrlServer() + URL_GET_GROUPCHAT_LIST_BY_STUID;
    }

    public String getURL_INITIALIZE_FILE_UPLOAD() {
        return myCamuApp.getUrlServer() + URL_INITIALIZE_FILE_UPLOAD;
    }

    public String getURL_POST_GET_AWSCONFIGURATION() {
        return myCamuApp.getUrlServer() + URL_POST_GET_AWSCONFIGURATION;
    }

    public String getPOST_CHECK_APP_VERSION() {
        return myCamuApp.getUrlServer() + POST_CHECK_APP_VERSION;
    }

    public String getPOST_TEACHING_CONTENT() {
        return myCamuApp.getUrlServer() + POST_TEACHING_CONTENT;
    }

    public String getPOST_TEACHING_SUBJECT_DETAILS() {
        return myCamuApp.getUrlServer() + POST_TEACHING_SUBJECT_DETAILS;
    }

    /**
     * Replaces the path used by getPOST_TEACHING_SUBJECT_DETAILS() for this instance only; other
     * Constants instances keep the default.
     */
    public void setPOST_TEACHING_SUBJECT_DETAILS(String POST_TEACHING_SUBJECT_DETAILS) {
        this.POST_TEACHING_SUBJECT_DETAILS = POST_TEACHING_SUBJECT_DETAILS;
    }

    /**
     * Replaces the path used by getPOST_TEACHING_CONTENT() for this instance only.
     */
    public void setPOST_TEACHING_CONTENT(String POST_TEACHING_CONTENT) {
        this.POST_TEACHING_CONTENT = POST_TEACHING_CONTENT;
    }

    public String getGET_MESSAGE_ADUIO() {
        return myCamuApp.getUrlServer() + GET_MESSAGE_ADUIO;
    }

    /**
     * The stored path keeps its trailing-slash role only if the new value also ends in a slash.
     */
    public void setGET_MESSAGE_ADUIO(String GET_MESSAGE_ADUIO) {
        this.GET_MESSAGE_ADUIO = GET_MESSAGE_ADUIO;
    }

    public String getPOST_GET_STFF_N_SUBJ_BYINID() {
        return myCamuApp.getUrlServer() + POST_GET_STFF_N_SUBJ_BYINID;
    }

    public String getPOST_CANCEL_APPNT() {
        return myCamuApp.getUrlServer() + POST_CANCEL_APPNT;
    }

    public String getPOST_GET_APPNT_LIST() {
        return myCamuApp.getUrlServer() + POST_GET_APPNT_LIST;
    }

    public String getPOST_BOOK_APNT() {
        return myCamuApp.getUrlServer() + POST_BOOK_APNT;
    }

    public String getPOST_GET_SLOTS_OF_DAY() {
        return myCamuApp.getUrlServer() + POST_GET_SLOTS_OF_DAY;
    }

    public String getPOST_GET_DAYS_OF_APPNT() {
        return myCamuApp.getUrlServer() + POST_GET_DAYS_OF_APPNT;
    }

    public String getPOST_GET_VISCON_DATA() {
        return myCamuApp.getUrlServer() + POST_GET_VISCON_DATA;
    }

    public String getPOST_GET_STFF_BYINID() {
        return myCamuApp.getUrlServer() + POST_GET_STFF_BYINID;
    }


    public String getPOST_CANCEL_LEAVE_URL() {
        return myCamuApp.getUrlServer() + POST_CANCEL_LEAVE_URL;
    }

    public String getPOST_APPLY_LEAVE_URL() {
        return myCamuApp.getUrlServer() + POST_APPLY_LEAVE_URL;
    }


    /**
     * The getter name says POST_LEAVE_MANAGEMENT, but it reads the field GET_LEAVE_MANAGEMENT_URL.
     */
    public String getPOST_LEAVE_MANAGEMENT() {
        return myCamuApp.getUrlServer() + GET_LEAVE_MANAGEMENT_URL;
    }


    public String getGET_MY_APPOINTMENTS() {
        return myCamuApp.getUrlServer() + GET_MY_APPOINTMENTS;
    }

    public String getPOST_GET_BILLING_DETAILS() {
        return myCamuApp.getUrlServer() + POST_GET_BILLING_DETAILS;
    }

    /**
     * Affects getPOST_GET_BILLING_DETAILS() only; getGET_BILLS_STUDENT_URL() uses a separate field
     * and is not changed by this setter.
     */
    public void setPOST_GET_BILLING_DETAILS(String POST_GET_BILLING_DETAILS) {
        this.POST_GET_BILLING_DETAILS = POST_GET_BILLING_DETAILS;
    }

    public String getPOST_GET_VIEW_STATUS() {
        return myCamuApp.getUrlServer() + POST_GET_VIEW_STATUS;
    }

    /**
     * Reads GET_INSTITUTE_DETAILS_URL even though the name says POST_INSTITUTE.
     */
    public String getPOST_INSTITUTE() {
        return myCamuApp.getUrlServer() + GET_INSTITUTE_DETAILS_URL;
    }

    public String getPOST_GET_GALLERY_IMAGE() {
        return myCamuApp.getUrlServer() + POST_GET_GALLERY_IMAGE;
    }

    public String getPOST_GET_EXAM_RESULT() {
        return myCamuApp.getUrlServer() + POST_GET_EXAM_RESULT;
    }


    public String getPOST_UPDATE_READSTATUS() {
        return myCamuApp.getUrlServer() + POST_UPDATE_READSTATUS;
    }


    public String getPOST_GET_MESSAGE_URL() {
        return myCamuApp.getUrlServer() + POST_GET_MESSAGE_URL;
    }


    public String getPOST_REPLY_MESSAGE_URL() {
        return myCamuApp.getUrlServer() + POST_REPLY_MESSAGE_URL;
    }


    public String getPOST_ATTACHMENT_UPLOAD_URL() {
        return myCamuApp.getUrlServer() + POST_ATTACHMENT_UPLOAD_URL;
    }


    public String getPOST_STUDENT_UPDATE_INPROGRESS() {
        return myCamuApp.getUrlServer() + POST_STUDENT_UPDATE_INPROGRESS;
    }

    public String getPOST_STUDENT_UPDATE() {
        return myCamuApp.getUrlServer() + POST_STUDENT_UPDATE;
    }

    public String getPOST_BLOODGROUP_URL() {
        return myCamuApp.getUrlServer() + POST_BLOODGROUP_URL;
    }

    /**
     * This getter's name begins with get_ and drops the _URL suffix of the field it reads,
     * GET_TRANSPORT_CONFIG_URL.
     */
    public String get_GET_TRANSPORT_CONFIG() {
        return myCamuApp.getUrlServer() + GET_TRANSPORT_CONFIG_URL;
    }

    /**
     * Reads POST_GET_TRANSPORT_ROUTES_URL; the getter name drops the _URL suffix.
     */
    public String getPOST_GET_TRANSPORT_ROUTES() {
        return myCamuApp.getUrlServer() + POST_GET_TRANSPORT_ROUTES_URL;
    }


    public String getPOST_MOBILE_USER_REGISTRATION_URL() {
        return myCamuApp.getUrlServer() + POST_MOBILE_USER_REGISTRATION_URL;
    }

    public String getPOST_MOBILE_USER_REGISTRATION_REMOVE_URL() {
        return myCamuApp.getUrlServer() + POST_MOBILE_USER_REGISTRATION_REMOVE_URL;
    }


    public String getPOST_CCE_REPORT_BY_SCHDL() {
        return myCamuApp.getUrlServer() + POST_CCE_REPORT_BY_SCHDL;
    }

    public String getGET_STUNDET_PIN_SERACH_PIN() {
        return myCamuApp.getUrlServer() + GET_STUNDET_PIN_SERACH_PIN;
    }

    /**
     * Returns the same singleton reference captured when this instance was built, so callers can
     * reach getUrlServer() or other application state through it.
     */
    public MyCamuApplication getMyCamuApp() {
        return myCamuApp;
    }

    public String getPOST_UPDATE_LOGIN_URL() {
        return myCamuApp.getUrlServer() + POST_UPDATE_LOGIN_URL;
    }

    public String getPOST_GET_STUDENT_TIMETABLE_URL() {
        return myCamuApp.getUrlServer() + POST_GET_STUDENT_TIMETABLE_URL;
    }

    public String getPOST_TIMETABLE_GET_URL() {
        return myCamuApp.getUrlServer() + POST_TIMETABLE_GET_URL;
    }


    public String getGET_BILLS_STUDENT_URL() {
        return myCamuApp.getUrlServer() + GET_BILLS_STUDENT_URL;
    }

    public String getPOST_HOLIDAY_EVENTS_URL() {
        return myCamuApp.getUrlServer() + POST_HOLIDAY_EVENTS_URL;
    }

    public String getPOST_EXAM_DETAILS_URL() {
        return myCamuApp.getUrlServer() + POST_EXAM_DETAILS_URL;
    }

    public String getPOST_ABSENCE_LOG_URL() {
        return myCamuApp.getUrlServer() + POST_ABSENCE_LOG_URL;
    }

    public String getPOST_GET_ATTENDANCE() {
        return myCamuApp.getUrlServer() + POST_GET_ATTENDANCE;
    }

    public String getLOGIN_URL() {
        return myCamuApp.getUrlServer() + LOGIN_URL;
    }

    public String getPOST_GET_EXAM_SCHDL_URL() {
        return myCamuApp.getUrlServer() + POST_GET_EXAM_SCHDL_URL;
    }

    public String getPOST_REGISTRATION_URL() {
        return myCamuApp.getUrlServer() + POST_REGISTRATION_URL;
    }

    public String getPOST_ADD_STUDENT_URL() {
        return myCamuApp.getUrlServer() + POST_ADD_STUDENT_URL;
    }

    public String getGET_ATTACHMENT_URL() {
        return myCamuApp.getUrlServer() + GET_ATTACHMENT_URL;
    }

    public String getPOST_STUDENT_PROGRESSION_URL() {
        return myCamuApp.getUrlServer() + POST_STUDENT_PROGRESSION_URL;
    }

    public String getPOST_GETASSIGNMENTS_URL() {
        return myCamuApp.getUrlServer() + POST_GETASSIGNMENTS_URL;
    }

    /**
     * Reads POST_NOTIFICATION_URL; note the mixed-case Notification in the getter name when
     * searching for callers.
     */
    public String getPOST_Notification_URL() {
        return myCamuApp.getUrlServer() + POST_NOTIFICATION_URL;
    }


    /**
     * Reads POST_CHANGE_PASSWORD_URL even though the name abbreviates it to PWD.
     */
    public String getPOST_CHANGE_PWD_URL() {
        return myCamuApp.getUrlServer() + POST_CHANGE_PASSWORD_URL;
    }

    public String getPOST_INITIALIZE_PAYMENT() {
        return myCamuApp.getUrlServer() + POST_INITIALIZE_PAYMENT;
    }

    public String getGET_ANNOUNCEMENT_ATTACHMENT_URL() {

        return myCamuApp.getUrlServer() + GET_ANNOUNCEMENT_ATTACHMENT_URL;
    }

    /**
     * Its path, /onlinepay, is different from POST_INITIALIZE_PAYMENT's
     * /api/onlinpay/initializePayment, so the two getters return different URLs.
     */
    public String getURL_BILL_PAYMENT_INITIALIZE() {
        return myCamuApp.getUrlServer() + URL_BILL_PAYMENT_INITIALIZE;
    }

    public String getGET_NETWORK_STATUS() {
        return myCamuApp.getUrlServer() + GET_NETWORK_STATUS;
    }

    public String getURL_GET_CAMU_ATTACHMENT() {
        return myCamuApp.getUrlServer() + URL_GET_CAMU_ATTACHMENT;
    }

    /**
     * The path has no /api prefix, so the result is the server base followed directly by
     * /on_razorpay_response.
     */
    public String getPOST_ON_PAYMENT_RESPONSE() {
        return myCamuApp.getUrlServer() + POST_ON_PAYMENT_RESPONSE;
    }

    public String getURL_GET_LOG_OUT() {
        return myCamuApp.getUrlServer() + URL_GET_LOG_OUT;
    }

    /**
     * Static string keys grouped with the instance URLs but independent of the server base; their
     * values are fixed and cannot be changed through any setter.
     */
    public static final String INST_NAME = "mycamu_inst_name";

    public static final String INST_LOGO_NAME = "mycamu_inst_logo";

    /**
     * Single-letter String codes, so callers must compare them with equals rather than ==, and a
     * char comparison would not match.
     */
    public static final String PARENT_TYP_MSG = "P";
    public static final String STUDENT_TYP_MSG = "S";

    /**
     * Five static labels under the NOTIFY_ prefix; NOTIFY_DEFAULT holds "MainActivity", while the
     * other four hold short feature names.
     */
    public static final String NOTIFY_MSG = "Message";
    public static final String NOTIFY_GROUPCHAT = "GroupChat";
    public static final String NOTIFY_ASSIGNMENT = "Assignment";
    public static final String NOTIFY_NOTIFICATION = "Notifications";
    public static final String NOTIFY_DEFAULT = "MainActivity";


}
