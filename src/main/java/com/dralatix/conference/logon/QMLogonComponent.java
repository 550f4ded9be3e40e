/*
 * Manages user logon for an event app: it builds the intents and fragments for the logon and
 * password screens, reads logon settings from its configured fields, and forwards logon,
 * password-request and password-change calls to network helpers. setup() creates the
 * shared-preference store behind the "has logged in once" flag. onPostSetup() creates and injects
 * the three network helpers and the fragment helpers that the screens use, so those calls only
 * work after it has run. A successful or failed logon is posted to the event bus before the
 * caller's callback runs. Password rules are checked locally, and the broken rules come back as a
 * list of localized labels.
 */
package com.dralatix.conference.logon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.app3182.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.logon.event.QMLogOnEvent;
import com.dralatix.conference.logon.service.LogonNetworkHelper;
import com.dralatix.conference.logon.service.LogonNetworkHelperImpl;
import com.dralatix.conference.logon.service.PasswordChangeNetworkHelper;
import com.dralatix.conference.logon.service.PasswordChangeNetworkHelperImpl;
import com.dralatix.conference.logon.service.PasswordRequestNetworkHelper;
import com.dralatix.conference.logon.service.PasswordRequestNetworkHelperImpl;
import com.dralatix.conference.logon.view.LoginForComponentWarningFragment;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.conference.logon.view.LogonFragmentHelper;
import com.dralatix.conference.logon.view.PasswordChangeFragmentActivity;
import com.dralatix.conference.logon.view.PasswordChangeFragmentHelper;
import com.dralatix.conference.logon.view.PasswordRequestFragmentActivity;
import com.dralatix.conference.logon.view.PasswordRequestFragmentHelper;
import com.dralatix.conference.start.AppStartupFlowActivity;
import com.dralatix.core.dagger.Injector;
import com.dralatix.core.database.QMObject;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.QMSPManagerImpl;
import com.dralatix.utility.QMSharedPreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QMLogonComponent extends QMComponentBase {

    /**
     * Returned by getDetailFragmentInterface; it stays null until onPostSetup creates it.
     */
    protected LogonFragmentHelper mViewHelper;

    protected PasswordRequestFragmentHelper mPasswordRequestFragmentHelper;
    protected PasswordChangeFragmentHelper mPasswordChangeFragmentHelper;

    /**
     * Created in setup(), so setup must run before setHasLoggedInOnce or getHasLoggedInOnce is
     * called.
     */
    private QMSharedPreferenceManager mQMSharedPreferenceManager;

    /**
     * Each network helper is built and injected in onPostSetup; logOn, requestPassword and
     * changePassword call them without a null check.
     */
    protected LogonNetworkHelper mNetworkHelper;
    protected PasswordRequestNetworkHelper mPasswordRequestNetworkHelper;
    protected PasswordChangeNetworkHelper mPasswordChangeNetworkHelper;

    public static final int CREATE_PASSWORD = 132;
    public static final int RESET_PASSWORD = 133;

    public QMLogonComponent(Context context, QMQuickEvent quickevent, Injector injector) {
        super(context, quickevent, injector);
        setTitle(context.getString(R.string.LABEL_LOGIN));
    }

    /**
     * Other components name this one by this string in their dependency sets, just as this class
     * names the attendees component below.
     */
    public static String getComponentName() {
        return "Logon";
    }

    @Override
    public String getStringKey() {
        return L.LABEL_LOGIN.name();
    }

    @Override
    public void setup(Context context) {
        mQMSharedPreferenceManager = new QMSPManagerImpl(context);
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        Set<String> dependentComponents = new HashSet<>();

        dependentComponents.add(QMAttendeesComponent.getComponentName());

        return dependentComponents;
    }

    @Override
    public void onPostSetup(Context context) {
        // The base setup runs first, so getQMQuickEvent() and getInjector() are ready for the
        // helpers built below.
        super.onPostSetup(context);

        mNetworkHelper = new LogonNetworkHelperImpl(getQMQuickEvent(), context);
        // Each helper is injected right after it is built, before any logon or password call can
        // reach it.
        getInjector().inject(mNetworkHelper);
        mViewHelper = new LogonFragmentHelper(getQMQuickEvent(), this);

        mPasswordRequestNetworkHelper = new PasswordRequestNetworkHelperImpl(getQMQuickEvent(), context);
        getInjector().inject(mPasswordRequestNetworkHelper);
        mPasswordRequestFragmentHelper = new PasswordRequestFragmentHelper(getQMQuickEvent());

        mPasswordChangeNetworkHelper = new PasswordChangeNetworkHelperImpl(getQMQuickEvent(), context);
        getInjector().inject(mPasswordChangeNetworkHelper);
        mPasswordChangeFragmentHelper = new PasswordChangeFragmentHelper(getQMQuickEvent(), this);
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh(QMCallback callback) {
    }

    @Override
    public Intent getDetailIntent(Context context, QMObject qmObject) {
        // Logon has no detail screen, so callers get null and must handle it.
        QL.with(getQMQuickEvent().getQMContext(), this).w("No Detail for Log On");
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QMObject qmo) {
        QL.with(getQMQuickEvent().getQMContext(), this).w("No Detail for Log On");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // The "component_id" and "snapEventAppId" extras tell the screen which component and app
        // it serves; getMainFragment and both password intents put the same two keys.
        Intent intent = new Intent(context, LogonFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQMQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // A null bundle is replaced so the keys can be added; a bundle passed in is changed in
        // place and handed to the fragment.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQMQuickEvent().getAppId());
        // The main fragment is the warning fragment, not the logon screen that getMainViewIntent
        // opens.
        return LoginForComponentWarningFragment.newInstance(bundle);
    }

    public PasswordRequestFragmentHelper getPasswordRequestFragmentHelper() {
        return this.mPasswordRequestFragmentHelper;
    }

    public PasswordChangeFragmentHelper getPasswordChangeFragmentHelper() {
        return this.mPasswordChangeFragmentHelper;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        QL.with(getQMQuickEvent().getQMContext(), this).w("No Search for Log On");
        return null;
    }

    /**
     * The constant names equal the configured values with spaces removed, which is how
     * getLogonType maps text to a constant.
     */
    public enum LOGON_TYPE {
        Invalid("Invalid"),
        FeatureLevel("Feature Level"),
        EventLevel("Event Level");

        private final String stringValue;

        private LOGON_TYPE(String s) {
            stringValue = s;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    static final String FIELD_LOGON_TYPE = "logonType";

    public LOGON_TYPE getLogonType() {
        // Stays Invalid when the field is empty or null, or when it names no constant.
        LOGON_TYPE configuredLogonType = LOGON_TYPE.Invalid;

        //Get logon type w/ spaces removed
        String logonTypeString = getField(FIELD_LOGON_TYPE);
        if (!TextUtils.isEmpty(logonTypeString)) {
            // "Event Level" becomes "EventLevel" and maps to EventLevel. The lookup is
            // case-sensitive, so "event level" becomes "eventlevel", throws, is logged, and the
            // result stays Invalid.
            logonTypeString = logonTypeString.replaceAll(" ", "");

            try {
                configuredLogonType = LOGON_TYPE.valueOf(logonTypeString);
            } catch (IllegalArgumentException exception) {
                QL.with(getQMQuickEvent().getQMContext(), this).e(String.format("invalid %s value = %s", FIELD_LOGON_TYPE, logonTypeString));
            }
        }

        return configuredLogonType;
    }


    static final String FIELD_ALLOW_PASSWORD_RESET = "allowPasswordReset";

    public boolean getAllowPasswordReset() {
        // parseBoolean gives true only for "true" in any letter case; null, empty or any other
        // text gives false.
        return Boolean.parseBoolean(getField(FIELD_ALLOW_PASSWORD_RESET));
    }


    /**
     * Every pattern is tested with find(), so it may match anywhere in the password rather than
     * across the whole of it.
     */
    private class PasswordValidator {

        /**
         * "." does not match line terminators, so this check needs eight characters in a row with
         * no line break between them.
         */
        private final Pattern hasEightCharacters = Pattern.compile(".{8,}");
        /**
         * These lookaheads are found at position 0 whenever the class of character occurs anywhere
         * in the string.
         */
        private final Pattern hasNumber = Pattern.compile("(?=.*[0-9])");
        private final Pattern hasUppercase = Pattern.compile("(?=.*[A-Z])");
        private final Pattern hasLowercase = Pattern.compile("(?=.*[a-z])");
        /**
         * Any character other than an ASCII letter or digit counts, including a space or a letter
         * such as "é".
         */
        private final Pattern hasSpecialCharacter = Pattern.compile("[^A-Za-z0-9]");

        public List<L> validate(String password, String passwordRepeat, String username) {

            // Every rule is checked, with no early return, so an empty list means the password
            // passed. For example, "abc" with repeat "abc" and user "x" yields four labels:
            // MIN_CHARS, MIN_NUMBERS, MIN_UPPER_CHARS, MIN_SPECIAL_CHARS.
            ArrayList<L> violatedCriteria = new ArrayList<>();

            Matcher lengthMatcher = hasEightCharacters.matcher(password);
            if(!lengthMatcher.find()) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_MIN_CHARS);
            }

            Matcher numberMatcher = hasNumber.matcher(password);
            if(!numberMatcher.find()) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_MIN_NUMBERS);
            }

            Matcher uppercaseMatcher = hasUppercase.matcher(password);
            if(!uppercaseMatcher.find()) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_MIN_UPPER_CHARS);
            }

            Matcher lowercaseMatcher = hasLowercase.matcher(password);
            if(!lowercaseMatcher.find()) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_MIN_LOWER_CHARS);
            }

            Matcher specialCharacterMatcher = hasSpecialCharacter.matcher(password);
            if(!specialCharacterMatcher.find()) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_MIN_SPECIAL_CHARS);
            }

            // The comparison ignores case, so "Alice1!x" is rejected for the user "alice1!X". The
            // password and username must be non-null.
            if(password.toLowerCase().equals(username.toLowerCase())) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_USERNAME);
            }

            // The repeat must match exactly, including case.
            if(!password.equals(passwordRepeat)) {
                violatedCriteria.add(L.LABEL_PASSWORD_RULE_MATCH);
            }

            return violatedCriteria;
        }
    }

    /**
     * Wraps the caller's callback so that every logon result is also broadcast as a QMLogOnEvent.
     */
    private QMCallback<Boolean> getLogInCallback(final QMCallback<Boolean> uiUpdateCallback) {
        return new QMCallback<Boolean>() {

            @Override
            public void done(Boolean success, Exception e) {
                // success is unboxed here, so the network helper must pass a non-null Boolean.
                if (success) {
                    QMLogOnEvent event = new QMLogOnEvent();
                    event.logInSuccess = true;
                    QMEventBus.getInstance().post(event);
                } else {
                    QMLogOnEvent event = new QMLogOnEvent();
                    event.logInSuccess = false;
                    QMEventBus.getInstance().post(event);
                }

                // The event is posted before the UI callback runs, and a null UI callback is
                // allowed.
                if(uiUpdateCallback != null) {
                    uiUpdateCallback.done(success, e);
                }
            }
        };
    }

    public Intent getIntentAfterLogout(Context context) {
        Intent startIntent = new Intent(context, AppStartupFlowActivity.class);
        Bundle bundle = new Bundle();
        // The startup flow uses this step name to go straight to the event login step.
        bundle.putString(QMBundleKeys.STARTUP_SEQUENCE_STEP_NAME, "showQuickEventLogin");
        startIntent.putExtras(bundle);
        // CLEAR_TOP removes any activities above an existing startup-flow activity, so Back does
        // not return to logged-in screens.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return startIntent;
    }

    /**
     * The user is logged out first, then the logout is reported to analytics, then the analytics
     * session is stopped. It returns nothing, so callers navigate by using getIntentAfterLogout.
     */
    public void logout() {
        getQMQuickEvent().getQMUserManager().logOut();

        getQMQuickEvent().getQMAnalyticsHelper().reportAnalyticsByKey(getAnalyticsName(), "success:secondary", "");
        getQMQuickEvent().getQMAnalyticsHelper().stopCurrentSession();
    }

    public void setHasLoggedInOnce(boolean value) {
        // Stored under "hasLoggedInOnce"; the getter reads false until this has been called.
        mQMSharedPreferenceManager.putBooleanSharedPreferences("hasLoggedInOnce", value);
    }

    public boolean getHasLoggedInOnce() {
        return mQMSharedPreferenceManager.getBooleanSharedPreferences("hasLoggedInOnce", false);
    }

    public void logOn(QMCallback<Boolean> completionCallback, String userName, String password, Boolean promptNewUser, QMCallback<Integer> progressCallback) {
        // Only the completion callback is wrapped; the progress callback goes to the helper
        // unchanged.
        mNetworkHelper.logOn(getLogInCallback(completionCallback), userName, password, promptNewUser, progressCallback);
    }

    public Intent getPasswordRequestIntent(Context context) {

        Intent intent = new Intent(context, PasswordRequestFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQMQuickEvent().getAppId());
        return intent;
    }

    public Intent getPasswordChangeIntent(Context context) {

        Intent intent = new Intent(context, PasswordChangeFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQMQuickEvent().getAppId());
        return intent;
    }

    public void requestPassword(QMCallback<Boolean> callback, String email, boolean isReset) {
        // isReset tells the helper whether this is a reset or a first request; the result arrives
        // on the caller's callback as is, with no event posted.
        mPasswordRequestNetworkHelper.requestPassword(callback, email, isReset);
    }

    public List<L> validatePassword(String password, String confirmation, String username) {
        // A new validator is built on each call, so its patterns are compiled again every time.
        return new PasswordValidator().validate(password, confirmation, username);
    }

    public void changePassword(QMCallback<Boolean> callback, String newPassword) {
        mPasswordChangeNetworkHelper.changePassword(callback, newPassword);
    }

    @Override
    public QMDetailViewFragmentHelper getDetailFragmentInterface() {
        // Returns the logon fragment helper, which is null before onPostSetup.
        return mViewHelper;
    }
}
