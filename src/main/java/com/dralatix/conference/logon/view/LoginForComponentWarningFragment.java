/*
 * The target component travels as an id in the fragment's arguments. newInstance(QMComponent)
 * writes the id and app id, or a caller can supply a ready bundle. initData resolves the id to a
 * component, initUI finds the views, styles them and fills the text, and a click hands both the
 * component and the original arguments to the host activity. The host must implement
 * LoginPromptFragmentListener, which onAttach enforces.
 */
package com.dralatix.conference.logon.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * Shows a warning that login is required for a component. The login button asks the
 * listener to start the login for that component.
 */

public class LoginForComponentWarningFragment extends QMFragment {

    private LoginPromptFragmentListener mLoginPromptFragListener;
    private TextView mInstructionTV;
    private Button mLoginButton;
    private QMComponent mComponentToLogin;

    public static LoginForComponentWarningFragment newInstance(QMComponent comp) {
        LoginForComponentWarningFragment frag = new LoginForComponentWarningFragment();
        Bundle bundle = new Bundle();
        // Two keys are stored, but initData here reads back only "component_id".
        bundle.putString("component_id", comp.getComponentId());
        bundle.putString("snapEventAppId", comp.getQMQuickEvent().getAppId());
        frag.setArguments(bundle);
        return frag;
    }

    public static LoginForComponentWarningFragment newInstance(Bundle bundle) {
        LoginForComponentWarningFragment frag = new LoginForComponentWarningFragment();
        // A null bundle leaves the fragment with no arguments at all.
        if (bundle != null)
            frag.setArguments(bundle);
        return frag;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time with
            // IllegalArgumentException naming the activity. Without this check it would fail
            // later, on the first click.
            mLoginPromptFragListener = (LoginPromptFragmentListener) activity;
        } catch (Exception e) {
            throw new IllegalArgumentException(ActivityUtility.getObjectTag(activity) + " must implement " + LoginPromptFragmentListener.class.getSimpleName());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments or "component_id", the component stays null, the instruction text is
        // empty and the listener gets a null component.
        if (getArguments() != null && getArguments().containsKey("component_id")) {
            String componentId = getArguments().getString("component_id");
            // qmQuickEvent is inherited from QMFragment, so the lookup depends on the base class
            // having set it before initData runs.
            mComponentToLogin = qmQuickEvent.getQMComponentsById().get(componentId);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // setupFragment must run first, because styleViews and bindContents use the views it
        // finds.
        setupFragment(mView);
        styleViews();
        bindContents();
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mInstructionTV = (TextView) view.findViewById(R.id.loginPromptInstructionTV);
        mLoginButton = (Button) view.findViewById(R.id.loginPromptButton);
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mLoginButton.setOnClickListener(getLoginRequestOnClickListener());
        mLoginButton.setText(localer.getString(L.BUTTON_LOGIN));
        String instructions = "";
        if (mComponentToLogin != null) {
            instructions = localer.getString(L.ALERT_LOGIN_REQUIRED_MESSAGE, mComponentToLogin.getTitle());
            // A question mark is appended unless the localized message already ends with one:
            // "abc" becomes "abc?", while "abc?" is left unchanged.
            if (!instructions.endsWith("?")) {
                instructions += "?";
            }
        }
        TextUtility.setText(mInstructionTV, instructions);
    }

    private View.OnClickListener getLoginRequestOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getArguments() is read at click time, so the listener receives this fragment's
                // own bundle, which newInstance(Bundle) can take back to rebuild the warning.
                mLoginPromptFragListener.requestLoginForComponent(mComponentToLogin, getArguments());
            }
        };
    }

    @Override
    protected void styleViews() {
        // Only the instruction text is styled here; the button keeps its layout style.
        TextUtility.setTextStylePrimary(mInstructionTV, styleSheet);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.login_component_warning;
    }

    /**
     * The host activity implements this to start a login for the given component. It also receives
     * the fragment's arguments as returnToBundle, which may be null.
     */
    public interface LoginPromptFragmentListener {
        void requestLoginForComponent(QMComponent component, Bundle returnToBundle);
    }
}
