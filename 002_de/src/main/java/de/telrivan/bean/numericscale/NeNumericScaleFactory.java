package de.telrivan.bean.numericscale;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Defines factories for NeNumericScale-Beans. A factory holds the ribbon
 * layout defaults for a scale type and registers itself under its name when
 * constructed. The default factories are registered when the class is loaded.
 */
public class NeNumericScaleFactory {
  // Ressourcen
  static ResourceBundle resourceBundle = ResourceBundle.getBundle("de.telrivan.bean.numericscale.NeNumericScaleRes");
  String name;
  String displayName;
  double baseUnitInMillimeters = 1;
  /**
   * Must not exceed the length of majorTickTypes and textAlignments (3), because configureScale
   * indexes both by ribbon position.
   */
  int ribbonCount = 1;
  int suggestedMajorGridType = 12;
  /**
   * The suggested default major tick type for the NeNumericScaleRibbon.
   */
  int[] majorTickTypes = new int[] {2, 1, 1};
  /**
   * The suggested default tick text alignment for the NeNumericScaleRibbon.
   */
  int[] textAlignments = new int[] {2, 1, 1};
  /**
   * The suggested default minor tick type for the NeNumericScaleRibbon.
   */
  int[] minorTickTypes = new int[] {1, 1, 1};
  /**
   * The suggested default values.
   */
  int[] defaultValues = new int[] {-1, -1, -1};
  /**
	 * The suggested default scale captions.
	 */
  String[] captions = new String[] {null, null, null};

  /**
   * Keyed by factory name and created in registerDefaults. Registering a second factory under an
   * existing name replaces the earlier one.
   */
  private static HashMap factoriesByName;

  static {
    // Runs after resourceBundle is set because it follows it in the source, and registerDefaults
    // needs the bundle for display names.
    registerDefaults();
  }
 
  protected NeNumericScaleFactory(String name) {
    this.name = name;
    factoriesByName.put(name, this);
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getName() {
    return name;
  }

  public double getBaseUnitInMillimeters() {
    return baseUnitInMillimeters;
  }

  public int getSuggestedMajorGridType() {
    return suggestedMajorGridType;
  }

  /**
   * Returns -1 when no factory is registered under scaleType.
   */
  public static int getSuggestedMajorGridType(String scaleType) {
    NeNumericScaleFactory factory = getFactory(scaleType);
    return factory != null ? factory.getSuggestedMajorGridType() : -1;
  }

	/**
	 * Configures a NeNumericScale: replaces the ribbons of every section by this factory's default ribbons.
	 * @param scaleTypeName The NeNumericScale type's name to configure.
	 * @param result The NeNumericScale to configure or null to create a new instance.
	 * @return Returns the configured NeNumericScale or a new instance if the parameter result has been null.
	 */
  protected NeNumericScale configureScale(String scaleTypeName, NeNumericScale result) {
    int index, sIndex, nOfSections, nOfRibbts;
    NeNumericScaleRibbon ri;
    if (result == null) result = new NeNumericScale();
    nOfSections = result.getNumericAxis().getNoOfSections();
    for (sIndex=0; sIndex<nOfSections; sIndex++) {
      NeNumericScaleSection si = result.getSection(sIndex);
      // Removes ribbons from the highest index down so the indices still to be removed stay valid.
      for (index=si.getNoOfRibbons()-1; index>=0; index--) {
        si.removeRibbon(index);
      }
      nOfRibbts = this.ribbonCount;
      for (index=0; index<nOfRibbts; index++) {
        ri = si.addRibbon(index);
    		// A veto on the tick type skips the text alignment as well; the ribbon keeps the
    		// values it was created with, and the loop continues.
    		try {
    			ri.setMajorTickType(this.majorTickTypes[index]);
    			ri.setTextAlignment(this.textAlignments[index]);
    		}
    		catch (PropertyVetoException ex) {
    		}
			}
		}
	return result;
  }

  public static NeNumericScaleFactory getFactory(String name) {
    return (NeNumericScaleFactory)factoriesByName.get(name);
  }

  /**
   * For an unknown scale type, result is returned unchanged, which may be null.
   */
  public static NeNumericScale getScale(String scaleType, NeNumericScale result) {
    NeNumericScaleFactory factory = getFactory(scaleType);
    if (factory != null) {
      result = factory.configureScale(scaleType, result);
    }
    return result;
  }

  /**
   * Names come out in HashMap iteration order, not in registration order.
   */
  public static String[] getScaleNames() {
    Object[] aKeys = factoriesByName.keySet().toArray();
    String[] erg = new String[aKeys.length];
    System.arraycopy(aKeys, 0, erg, 0, aKeys.length);
    return erg;
  }

  private static void registerDefaults() {
    NeNumericScaleFactory fac;

    factoriesByName = new HashMap();

    // The constructor registers the factory under "numeric", so no separate put is needed.
    fac = new NeNumericScaleFactory("numeric"); 
    fac.displayName = resourceBundle.getString("NE_NS_SCALENAME_NUMERIC");
    	// Starts from the field default of 1, giving 24 millimetres per base unit.
    	fac.baseUnitInMillimeters *= 24;
			// Both arrays become {2, 2, 1}, so ribbon 1 uses the same values as ribbon 0.
			fac.majorTickTypes[1] = 2;
			fac.textAlignments[1] = 2;
  }
}
