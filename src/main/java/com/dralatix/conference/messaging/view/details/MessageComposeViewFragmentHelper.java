/*
 * Builds the compose screen's sections and reads the form back. getWidgetSections shows the opened
 * message, if it is valid, and marks it read, then builds three edit widgets from the current
 * compose data. getCurrentComposeTextData reads those widgets and setTextWatcher watches them, so
 * both need getWidgetSections to have run, and setTextWatcher also needs the widgets' views to
 * exist. resetInputWidgetData only swaps the data, so the form clears the next time the sections
 * are built. Permission to send is set on the MessageComposeFragment this helper is attached to.
 */
package com.dralatix.conference.messaging.view.details;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.messaging.adapter.MessageComposeSendeeAutoCompleterAdapter;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.model.QMMessage;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEditTextDataMapper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.widget.input.QMEditTextWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTitleBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;

/**
 * The compose screen's content: the opened message, if any (sender, subject, body; opening marks
 * it read), above the form: recipient (suggesting attendees by name), subject and body, filled
 * from the compose data.
 */
public class MessageComposeViewFragmentHelper extends QMDetailViewFragmentHelper {

    private final QMContext mQMContext;
    /**
     * Suggests attendees for the recipient field and is attached only after that field's text has
     * been set.
     */
    private final MessageComposeSendeeAutoCompleterAdapter mAutoCompleterAdapter;
    private MessageComposeTextData mComposeTextData;
    private QMEditTextWidget mRecipientWidget;
    private QMEditTextWidget mSubjectWidget;
    private QMEditTextWidget mBodyWidget;

    public MessageComposeViewFragmentHelper(QMQuickEvent quickEvent, MessageDAO messageDAO, AttendeeDAO attendeeDAO,
                                            MessageComposeSendeeAutoCompleterAdapter autoCompleterAdapter,
                                            MessageComposeTextData initialData) {
        mQMContext = quickEvent.getQMContext();
        mAutoCompleterAdapter = autoCompleterAdapter;
        // The starting texts, which resetInputWidgetData replaces.
        mComposeTextData = initialData;
    }

    @Override
    public ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context, QMStyleSheet styleSheet,
            QMObject detailObject, FragmentManager fragmentManager) {
        ArrayList<QMWidgetSectionInterface> sections = new ArrayList<QMWidgetSectionInterface>();
        // A null or invalid object, as for a new message, shows only the form.
        if (detailObject != null && detailObject.isValid()) {
            QMMessage message = (QMMessage) detailObject;
            // Saves only when the flag changes, so reopening a read message writes nothing; for
            // example, an isRead of 0 becomes 1 and is saved once.
            if (!message.isRead()) {
                message.setValue("isRead", 1);
                message.save();
            }
            QMWidgetSection messageSection = new QMWidgetSection(context);
            messageSection.addWidget(new QMTextBlockWidget(context, mQMContext, styleSheet, message.getSenderName(), null, "MessageSender"));
            messageSection.addWidget(new QMTitleBlockWidget(context, mQMContext, styleSheet, message.getSubject(), "MessageSubject"));
            messageSection.addWidget(new QMTextBlockWidget(context, mQMContext, styleSheet, message.getBody(), null, "MessageBody"));
            sections.add(messageSection);
        }
        // The qm_auto_complete_text_widget layout provides the AutoCompleteTextView that the
        // setupView override finds by R.id.editText.
        mRecipientWidget = new QMEditTextWidget(context, mQMContext, styleSheet, R.layout.qm_auto_complete_text_widget, null) {
            @Override
            public void setupView(View view) {
                super.setupView(view);
                // after the text is put in, so a given recipient opens no suggestions
                ((AutoCompleteTextView) view.findViewById(R.id.editText)).setAdapter(mAutoCompleterAdapter);
            }
        };
        // Each field's mapper takes its localised hint and its starting text from the current
        // compose data.
        mRecipientWidget.setDataMapper(createDataMapper(context, R.string.MESSAGE_COMPOSE_TO, mComposeTextData.getRecipientName()));
        mSubjectWidget = new QMEditTextWidget(context, mQMContext, styleSheet, 0, null);
        mSubjectWidget.setDataMapper(createDataMapper(context, R.string.MESSAGE_COMPOSE_SUBJECT, mComposeTextData.getSubject()));
        mBodyWidget = new QMEditTextWidget(context, mQMContext, styleSheet, 0, null);
        QMEditTextDataMapper bodyMapper = createDataMapper(context, R.string.MESSAGE_COMPOSE_BODY, mComposeTextData.getBody());
        // The body gets multi-line input with sentences capitalised.
        bodyMapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // a reply starts at the top of the quoted body
        bodyMapper.setTextShouldRequestFocus(mComposeTextData.isReply());
        mBodyWidget.setDataMapper(bodyMapper);
        QMWidgetSection composeSection = new QMWidgetSection(context);
        composeSection.addWidget(mRecipientWidget);
        composeSection.addWidget(mSubjectWidget);
        composeSection.addWidget(mBodyWidget);
        sections.add(composeSection);
        return sections;
    }

    private static QMEditTextDataMapper createDataMapper(Context context, int hint, String text) {
        String hintText = context.getString(hint);
        return new QMEditTextDataMapper(hintText, text, hintText, true);
    }

    public MessageComposeTextData getCurrentComposeTextData() {
        // Reads the widgets built by getWidgetSections, while the reply flag carries over from the
        // current data.
        return new MessageComposeTextData(mRecipientWidget.getText(), mSubjectWidget.getText(), mBodyWidget.getText(),
                mComposeTextData.isReply());
    }

    /**
     * Empties the form from its next build on.
     */
    public void resetInputWidgetData() {
        // Also clears the reply flag, so the next build no longer focuses the body.
        mComposeTextData = new MessageComposeTextData(null, null, null, false);
    }

    /**
     * Lets the fragment send only while recipient and subject hold text, now and on each edit.
     */
    public void setTextWatcher() {
        // One watcher is shared by the recipient and subject fields; only its after-change hook
        // does any work.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCanSendMessage();
            }
        };
        ((TextView) mRecipientWidget.getView().findViewById(R.id.editText)).addTextChangedListener(watcher);
        ((TextView) mSubjectWidget.getView().findViewById(R.id.editText)).addTextChangedListener(watcher);
        // Run once now so the send state matches the prefilled texts before any edit; for example,
        // a reply with recipient and subject filled can be sent at once.
        updateCanSendMessage();
    }

    private void updateCanSendMessage() {
        // Built from the widgets' live texts, so it sees edits that are not in mComposeTextData.
        // The body may be empty, because only recipient and subject must be non-empty.
        MessageComposeTextData data = getCurrentComposeTextData();
        ((MessageComposeFragment) mFragment).setCanSendMessage(
                !TextUtils.isEmpty(data.getRecipientName()) && !TextUtils.isEmpty(data.getSubject()));
    }
}
