/*
 * Registers the InteractiveMaps component. setup builds the LandmarkDAO that callers reach through
 * getLandmarkDAO, and getLandmarkMap returns the component's configured landmarkMap field.
 * launchMapWithLandmark builds, but does not start, a web-screen intent that carries the component
 * extras, the landmark's map image URL as the page and its name as the title.
 */
package com.dralatix.conference.interactivemaps;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.interactivemaps.dao.LandmarkDAO;
import com.dralatix.conference.interactivemaps.model.QMLandmark;
import com.dralatix.core.dagger.Injector;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's maps: landmarks on the map of the field landmarkMap; a landmark opens as its map's
 * image page.
 */
public class QMInteractiveMapsComponent extends QMComponentBase {

    /**
     * Null until setup runs.
     */
    private LandmarkDAO mLandmarkDAO;

    public QMInteractiveMapsComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "InteractiveMaps";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // Unlike the other components' DAOs, this one takes no locale manager and has no QMBaseDAO
        // parent; it holds only the context and database manager.
        mLandmarkDAO = new LandmarkDAO(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
    }

    public LandmarkDAO getLandmarkDAO() {
        return mLandmarkDAO;
    }

    public String getLandmarkMap() {
        return getField("landmarkMap");
    }

    /**
     * The landmark's map image in the web page screen, titled with the landmark's name.
     */
    public Intent launchMapWithLandmark(Context context, QMLandmark landmark) {
        // The caller is the one that starts the returned intent.
        return putComponentExtras(new Intent(context, QMWebActivity.class))
                .putExtra("url", landmark.getMapImageUrl())
                .putExtra("activity_title", landmark.getName());
    }
}
