/*
 * Fills a text block with a game instruction: an icon, a bold large title and the instruction
 * content. Unlike rows that map data at construction, this widget rebuilds its data mapper on
 * every bindView, just before the parent binds the view. So the parent always binds the current
 * mapper. The fallback icon is resolved at mapping time: the gamification component turns the
 * instruction's key into a drawable name, and Android resources turn that name into an id. After
 * binding, the right action view is hidden.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.gamification.QMGamificationComponent;
import com.dralatix.conference.gamification.model.QMGameInstruction;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * The <class>QMGameInstructionWidget</class> is meant to attach/display data
 * of the <class>QMGameInstruction</class> data object. The class will construct
 * a view that displays the instruction's icon, title and content
 */
public class QMGameInstructionWidget
        extends QMSmartTextBlockWidget {


    /**
     * The instruction shown by this widget, given once in the constructor; when null,
     * setDataMapper attaches an empty mapper.
     */
    protected QMGameInstruction mQMObject;

    /**
     * Maps an instruction key to a drawable resource name; it is dereferenced whenever mQMObject
     * is non-null.
     */
    protected QMGamificationComponent mGamificationComp;


    public QMGameInstructionWidget(Context context,
                                 QMContext qmContext,
                                 QMStyleSheet styleSheet,
                                 QPicQMContext qPic,
                                 QMGameInstruction qmGameInstruction,
                                 String contentDescription,
                                 QMGamificationComponent gamificationComp){

      // The parent is not given the instruction; this class keeps it itself and maps it in
      // setDataMapper.
      super(context, qmContext, styleSheet, qPic, contentDescription);
        this.mGamificationComp = gamificationComp;
      this.mQMObject = qmGameInstruction;
    }

    public void setDataMapper(){
            QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper<QMGameInstruction>(mStyleSheet);

            if(mQMObject != null){


                String iconURL = mQMObject.getIcon();
                String instructionIconKey = mQMObject.getGameInstructionKey();
                String defaultIconResource = mGamificationComp.getGameInstructionIconResource(instructionIconKey);
                // Resources.getIdentifier returns 0 when the app package has no drawable with that
                // name. The resulting id is passed as the fallback for the icon URL.
                int defaultIconResId = mContext.getResources().getIdentifier(defaultIconResource, "drawable", mContext.getPackageName());
                //icon image url
                dataMapper.setImageView1(iconURL , defaultIconResId, "", null);


                //title
                dataMapper.setTextView1Data(mQMObject.getTitle());
                dataMapper.setTextView1ContentDescription(mContext.getString(R.string.GAME_CENTER_INSTRUCTION_TITLE));


                //content
                dataMapper.setTextView2Data(mQMObject.getContent());
                dataMapper.setTextView2ContentDescription(mContext.getString(R.string.GAME_CENTER_INSTRUCTION_DESCRIPTION));

            }

            //set dataMapper
            setDataMapper(dataMapper);

    }

    /**
     * Overridden so every bind maps fresh data from mQMObject.
     */
    @Override
    public void bindView(View convertView) {
        // Must run before super.bindView, which binds whatever mapper is attached at that moment.
        setDataMapper();

        super.bindView(convertView);

        // Runs after the parent bind, so the right action view ends up hidden whatever the parent
        // set.
        mRightActionView.setVisibility(View.GONE);

    }





    @Override
    public void styleView() {

        // Parent styling first; the title size, typeface and icon tint below then override it.
        super.styleView();

        //title style
        TextUtility.setTextSize(textView1, mContext.getResources().getInteger(R.integer.large_text_size));
        TextUtility.setTextTypeFace(textView1, Typeface.BOLD);


        //icon style
        BitmapDrawableUtility.styleImageView(imageView1, mStyleSheet.getTitleColor());

    }
}
