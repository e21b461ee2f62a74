package com.milevel.camu.mycamuapp.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.Progression;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Application class. It keeps the signed-in user, the current student and the
 * progressions in memory only; on a new start the app signs in again through the saved account.
 */
public class MyCamuApplication extends Application {

    /**
     * Filter values shared with AssignmentFragment, ExamSchedulesFragment and
     * HolidayEventFragment, whose DUE_UPCOMING is 2. Every list starts on "upcoming".
     */
    private static final int DUE_UPCOMING = 2;

    private static MyCamuApplication instance;

    private User currentUser;
    private Student currentStudent;
    private List<Progression> progressions;
    private Attendance attendance;
    private boolean forceUpdate;
    private boolean shouldRefreshBillsOnResume;

    private int assignmentFilter = DUE_UPCOMING;
    private int examScheduleFilter = DUE_UPCOMING;
    private int holidayEventFilter = DUE_UPCOMING;

    /**
     * Unread count per menu code, as last given by the server. Written on the main thread.
     */
    private final Map<String, Integer> unReadCounts = new HashMap<>();

    private MyCamuService myCamuService;

    /**
     * Set in onCreate, before any activity, service or receiver is created, so callers may use
     * it in field initialisers.
     */
    public static MyCamuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Null signs the user out of memory.
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public Student getCurrentStudent() {
        return currentStudent;
    }

    public void setCurrentStudent(Student currentStudent) {
        this.currentStudent = currentStudent;
    }

    public void setProgressions(List<Progression> progressions) {
        this.progressions = progressions;
    }

    /**
     * The progression whose StuID matches the current student's, else the first one. Null when
     * there are no progressions.
     */
    public Progression getProgessionForCurrentStudent() {
        if (progressions == null || progressions.isEmpty()) {
            return null;
        }
        if (currentStudent != null && currentStudent.getStuID() != null) {
            for (Progression progression : progressions) {
                if (progression != null && currentStudent.getStuID().equals(progression.getStuID())) {
                    return progression;
                }
            }
        }
        return progressions.get(0);
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Writes the defaults of R.xml.loginpreference (the server domain) into the default
     * preferences, once.
     */
    public void setDefaultDomain() {
        PreferenceManager.setDefaultValues(this, R.xml.loginpreference, false);
    }

    /**
     * The server base that Constants joins every path to: the "domainpref" setting, or the
     * default domain when it was never set.
     */
    public String getUrlServer() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getString("domainpref", getString(R.string.default_domain));
    }

    /**
     * The app's own private preferences (institute logo and name).
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("mycamu", Context.MODE_PRIVATE);
    }

    public int getAssignmentFilter() {
        return assignmentFilter;
    }

    public void setAssignmentFilter(int assignmentFilter) {
        this.assignmentFilter = assignmentFilter;
    }

    public int getExamScheduleFilter() {
        return examScheduleFilter;
    }

    public void setExamScheduleFilter(int examScheduleFilter) {
        this.examScheduleFilter = examScheduleFilter;
    }

    public int getHolidayEventFilter() {
        return holidayEventFilter;
    }

    public void setHolidayEventFilter(int holidayEventFilter) {
        this.holidayEventFilter = holidayEventFilter;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    public void setShouldRefreshBillsOnResume(boolean shouldRefreshBillsOnResume) {
        this.shouldRefreshBillsOnResume = shouldRefreshBillsOnResume;
    }

    public boolean shouldRefreshBillsOnResume() {
        return shouldRefreshBillsOnResume;
    }

    public MyCamuService getMyCamuService() {
        if (myCamuService == null) {
            myCamuService = new MyCamuService();
        }
        return myCamuService;
    }

    /**
     * Unread counts by menu code, filled by getUnReadCount.
     */
    public Map<String, Integer> getUnReadCounts() {
        return unReadCounts;
    }

    /**
     * Asks the server in the background for the unread count of one menu and keeps it under
     * that menu code. Nothing is sent without a signed-in user and a progression.
     */
    public void getUnReadCount(final String menuCode) {
        Progression progression = getProgessionForCurrentStudent();
        if (currentUser == null || progression == null) {
            return;
        }
        UnReadCountRequest unReadCountRequest = new UnReadCountRequest();
        unReadCountRequest.LginId = currentUser.get_id();
        unReadCountRequest.StuID = progression.getStuID();
        unReadCountRequest.code = menuCode;
        final String postString = new Gson().toJson(unReadCountRequest, UnReadCountRequest.class);
        final Constants constants = new Constants();

        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected Integer doInBackground(String... strings) {
                try {
                    HttpRequest request = HttpRequest
                            .post(constants.getPOST_GET_GET_UNREAD_COUNT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postString);
                    if (request.ok()) {
                        UnReadCountWrapper wrapper = new Gson().fromJson(request.body(), UnReadCountWrapper.class);
                        if (wrapper != null && wrapper.output != null && wrapper.output.data != null) {
                            return wrapper.output.data.count;
                        }
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // an unreadable reply
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                if (count != null) {
                    unReadCounts.put(menuCode, count);
                }
            }
        }.execute();
    }

    private static class UnReadCountRequest {
        String LginId;
        String StuID;
        String code;
    }

    private static class UnReadCountWrapper {
        UnReadCountOutput output;
    }

    private static class UnReadCountOutput {
        UnReadCountData data;
    }

    private static class UnReadCountData {
        Integer count;
    }
}
