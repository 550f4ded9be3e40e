package com.dralatix.conference.mynotes.view.details;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.InputType;

import com.dralatix.app3182.R;
import com.dralatix.conference.mynotes.model.QMMyNote;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEditTextDataMapper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.widget.input.QMEditTextWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;

/**
 * The note editor's content: one edit field holding the note's text.
 */
public class MyNoteEditViewFragmentHelper extends QMDetailViewFragmentHelper {

    private final QMContext mQMContext;
    private QMEditTextWidget mNoteWidget;

    public MyNoteEditViewFragmentHelper(QMQuickEvent quickEvent) {
        mQMContext = quickEvent.getQMContext();
    }

    @Override
    public ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context, QMStyleSheet styleSheet,
            QMObject detailObject, FragmentManager fragmentManager) {
        String hint = context.getString(R.string.MY_NOTES_NOTE_TEXT);
        QMEditTextDataMapper noteMapper = new QMEditTextDataMapper(hint, ((QMMyNote) detailObject).getText(), hint, true);
        noteMapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mNoteWidget = new QMEditTextWidget(context, mQMContext, styleSheet, 0, null);
        mNoteWidget.setDataMapper(noteMapper);
        QMWidgetSection noteSection = new QMWidgetSection(context);
        noteSection.addWidget(mNoteWidget);
        ArrayList<QMWidgetSectionInterface> sections = new ArrayList<QMWidgetSectionInterface>();
        sections.add(noteSection);
        return sections;
    }

    public String getNoteText() {
        return mNoteWidget.getText();
    }
}
