package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.project.model.Task;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.ToString;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.beanbase.NePictureMap;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.intface.NeIEntity;

import java.util.List;
import java.util.Map;

import net.sf.mpxj.FieldContainer;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.GenericCriteriaPrompt;
import net.sf.mpxj.GraphicalIndicator;
import net.sf.mpxj.GraphicalIndicatorCriteria;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.mpp.GanttChartView;

public class Ampel extends JGanttUtility12 {

    /**
     * Add values to fields using a Graphical Indicator (Ampel)
     *
     * @param template  the template for the storing
     * @param  task    the task to which the template and Graphical Indicator belongs
     * @param fieldType Task Field.
     * @param ampelFieldType Graphical Indicator value.
     */
    static void addTaskValueForAmpel(NeIEntity template, Task task, FieldType fieldType,
                                            GraphicalIndicator ampelFieldType) {
        // Stays 0 when there are no non-summary criteria, so the template then gets 0.
        int currentIndex = 0;
        int indicatorFieldId = TaskFieldExt.getMspIdByTaskField(fieldType);

        // For every criteria in the graphical fields
        for (GraphicalIndicatorCriteria criteria : ampelFieldType.getNonSummaryRowCriteria()) {

            // Evaluates the current Graphic field type
            currentIndex =  criteria.evaluate((FieldContainer) task.getOriginalMppTask());

            // Create a criteria prompt from the field's data type and value.
            GenericCriteriaPrompt prompt = new GenericCriteriaPrompt(
                    fieldType.getDataType(), (String) task.getField(indicatorFieldId));

            // Check if the task matches a specified criteria.
            if (criteria.evaluate((FieldContainer) task.getOriginalMppTask(), null)) {
                break;
            }
        }

        // Throw the eventual value in the template
        template.setValue(Msp.getNameFromID(indicatorFieldId), currentIndex);
    }

    protected static void handleAmpelColumns(ImpJgantt jGantt, Map<FieldType, GraphicalIndicator> map,
                                             GanttChartView gcv, List<NeFieldDefinition> referenceForEventualImageChange) {
        NePictureMap picMap = new NePictureMap();
        // One picture per icon index 1 to 64, keyed by that index.
        for (int i = 1; i < 65; i++) {
            picMap.addEntry(i, createPicture(i));
        }

        // Loop all elements in the graphical fields
        if (map != null) {
            for (GraphicalIndicator gi : map.values()) {
                Indicator.assignPictureMapToColumn(jGantt, Msp.getNameFromID(TaskFieldExt.getMspIdByTaskField(gi.getFieldType())),
	                    picMap, referenceForEventualImageChange);
            }
        }
    }

    /**
     * Given a id, create and return the correct icon associated with it based on the Ms Project criteria.
     *
     * @param id the id of the icon.
     */
    protected static NePicture createPicture(int id) {
        // Builds a two-digit name such as "ampel/Ampel07.PNG" for id 7. It is resolved relative to
        // the package of JGanttUtility12.
        String IconName = "ampel" + "/" + "Ampel" + ToString.getFixedLengthIntegerAsString(id, 2) + ".PNG";

        // Class.getResource returns null for a missing icon, and that null is passed on unchanged.
        return Indicator.createPicture(JGanttUtility12.class.getResource(IconName));
    }
}
