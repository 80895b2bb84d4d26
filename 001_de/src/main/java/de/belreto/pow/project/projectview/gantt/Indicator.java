/*
 * Builds picture maps for icon columns in a Gantt table and attaches them to the matching fields
 * of every row definition. handleIndicatorColumns turns each combination of indicators into a
 * left-aligned, vertically centred stripe of icons, keyed by that combination, and passes the map
 * to assignPictureMapToColumn for the task indicators column. Icons load as class resources
 * relative to JGanttUtility12, with the file name chosen per indicator. Each changed field
 * definition is also appended to the caller's list, so the caller can later swap its images.
 */
package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NeMappedPicture;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.beanbase.NePictureMap;
import de.telrivan.common.beanbase.NePictureStripe;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.contentsdefinition.NeRowDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.mpxj.mpp.GanttChartView;

public class Indicator {

    /**
     * Return a NePicture picture
     *
     * @param  indicator    the indicator.
     */
    static NePicture createPicture(Indicators indicator) {
        // The file name is resolved against JGanttUtility12's package, so the icon files must sit
        // beside that class; getResource yields null when no such resource exists.
        return createPicture(JGanttUtility12.class.getResource(getIconFileName(indicator)));
    }

    /**
     * Handling of the indicator columns for the JGantt
     *
     * @param  gcv              the Gantt chart view related to the MSProject task
     * @param setOfIndicators   set of indicator.
     */
    static void handleIndicatorColumns(ImpJgantt jGantt, GanttChartView gcv, Set<EnumSet<Indicators>> setOfIndicators,
                                          List<NeFieldDefinition> referenceForEventualImageChange) {
        NePictureMap indicatorPictureMap = new NePictureMap();
        // Each distinct combination becomes one map entry; for example, {Done, Notes} gives a
        // stripe of two icons, in enum declaration order because EnumSet iterates that way.
        for (EnumSet<Indicators> indicators : setOfIndicators) {
            NePictureStripe pictureStripe = new NePictureStripe(false);
            for (Indicators indicator : indicators) {
                pictureStripe.addPicture(createPicture(indicator));
            }
            pictureStripe.setHorizontalPictureFillMode(NePictureStripe.LEFT);
            pictureStripe.setVerticalPictureFillMode(NePictureStripe.CENTER);
            indicatorPictureMap.addEntry(indicators, pictureStripe);
        }
        assignPictureMapToColumn(jGantt, Msp.getNameFromID(Msp.TASK_INDICATORS), indicatorPictureMap,
                referenceForEventualImageChange);
    }

    /**
     * Return a file name based on the indicator.
     *
     * @param  indicator    the indicator.
     */
    static String getIconFileName(Indicators indicator) {
        String fileName;
        // Switching on a null indicator throws a NullPointerException, so sets passed in must not
        // hold nulls.
        switch (indicator) {
            case FIX_LIMITATION: {
                fileName = "festeEinschränkung.GIF";
                break;
            }
            case FLEXIBLE_LIMITATION: {
                fileName = "flexibleEinschränkung.GIF";
                break;
            }
            case Done: {
                fileName = "istAbgeschlossen.GIF";
                break;
            }
            case Notes: {
                fileName = "Notizen.GIF";
                break;
            }
            case Hyperlink: {
                fileName = "Hyperlink.GIF";
                break;
            }
            // Any constant without its own case falls back to the empty icon.
            default: {
                fileName = "leer.GIF";
            }
        }
        return fileName;
    }

    protected static void assignPictureMapToColumn(ImpJgantt jGantt, String indicatorFieldName, NePictureMap picMap,
                                                 List<NeFieldDefinition> referenceForEventualImageChange) {
        // A single mapped picture is built here and shared by every field it is assigned to below.
        NeMappedPicture mappedPicture = new NeMappedPicture(null, picMap, indicatorFieldName);

        Iterator iterator = jGantt.getTable().getContentsDefinition().iterateRowDefinitions();
        while (iterator.hasNext()) {
            NeRowDefinition rowDefinition = (NeRowDefinition) iterator.next();

            // One column name can match several table columns, and each match gets the picture.
            List<Integer> fieldIndexes = JGanttUtility12.getFieldIndexes(jGantt.getTableColumns(), indicatorFieldName);

            for (Integer columnIndex : fieldIndexes) {
                NeFieldDefinition fieldDefinition = (NeFieldDefinition) rowDefinition.getFieldDefinitionByColumnIndex(columnIndex);
                fieldDefinition.setPicture(mappedPicture);
                fieldDefinition.setFieldStyle(NeFieldStyle.DEFAULT);
                // An alpha of 0 makes the cell text fully transparent, so only the picture is
                // visible over the raw field value.
                fieldDefinition.getFieldStyle().setTextColor(new Color(255, 255, 255, 0));
                // Entries are added once per row definition and matching column, so the list grows
                // by rows times matches.
                referenceForEventualImageChange.add(fieldDefinition);
            }
        }
    }

    /**
     * Using a URL, return the correspondent Picture
     *
     * @param picUrl   the URL of the picture resource
     */
    protected static NePicture createPicture(URL picUrl) {
        NePicture picture = new NePicture();
        picture.setExtent(new Dimension(500, 500));
        picture.setHorizontalPictureFillMode(NePicture.LEFT);
        picture.setVerticalPictureFillMode(NePicture.CENTER);
        picture.setPicture(picUrl);
        return picture;
    }

    /**
     * The declaration order here decides the left-to-right order of icons in each stripe.
     */
    public enum Indicators {
        FIX_LIMITATION,
        FLEXIBLE_LIMITATION,
        Done,
        Notes, Hyperlink
    }
}
