package de.telrivan.jgantt;
import de.telrivan.bean.box.NeBox;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.exportmanager.NeExportManager;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.layouter.NeLayouterGroup;
import de.telrivan.bean.numericscale.NeNumericScale;
import de.telrivan.bean.printmanager.NePrintManager;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.beanbase.NeTransaction;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.exception.NeIllegalStateException;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntitySet;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import javax.swing.JComponent;

public class JGantt extends JComponent implements MouseListener, KeyListener, MouseMotionListener, PropertyChangeListener,
		Externalizable {
	private NeViewComponent viewComponent;
	private int dividerIndex3 = 1;
	private int ganttViewMode = 0;
	private boolean graphEnabled = true;
	private boolean autoLayout = true;
	private boolean groupVisibleFlag = false;
	private boolean autoScrollEnabled = true;
	private int patchHeight = 25;
	private boolean autoLayout2 = true;
	private boolean tableVisible = true;
	private boolean columnTitleVisible = false;
	private boolean autoScroll = false;
	private boolean hasRightTable = true;
	private boolean timeScaleAtTopVisible = true;
	private boolean timeScaleAtBottomVisible = false;
	private boolean columnResizable = true;
	private boolean diagramTitleInPrint = true;
	private boolean initializing = false;
	private boolean dirty = false;
	private boolean timeScaleDynamic = false;
	private int defaultRowHeight = 33;
	private double zoomFactor = 1.0;
	private int colorRed = 102;
	private int labelWidth = 41;
	private int actionIdGanttProfile = 721;
	private int actionIdDefaultProfile = 722;
	private int dividerSize = 92;
	private boolean bannerAdded = false;
	NeScreenManager screenManager = null;
	NePrintManager printManager = null;
	NeExportManager exportManager = null;
	NeDiagramControlPanel controlPanel = null;
	JGGanttGraphWrapper ganttGraphWrapper = null;
	ArrayList changedNodes = new ArrayList();
	NeXYGraph histogramGraph = null;
	NeGroupLayouter groupLayouter = new NeGroupLayouter();
	NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);
	NeNumericScale numericScale = null;
	NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);
	NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);
	JGTable table;
	private NeIAppData appData;
	/**
	 * Entry 0 is the timeScaleType property. Each entry matches the entry at the same index in
	 * sectionResolutions.
	 */
	private String[] timeScaleSectionTypes = new String[] { "" };
	private boolean timeScale3D = false;
	private JGColorScheme timeScaleColorScheme;
	private JGColorScheme colorScheme;
	private JGColorScheme colorScheme2 = null;
	private Font timeScaleFont;
	/**
	 * Holds the converted form produced by convertResolutions. Setters and events use the inverted
	 * form.
	 */
	private double[] sectionResolutions = { 806450.0 };
	private boolean timeScaleAntialiasText = false;
	private String nodeSetName;
	JGNodeDesign nodeDesign;
	private JGColorScheme nodeColorScheme;
	JGNodeDesign groupNodeDesign;
	private JGColorScheme groupNodeColorScheme;
	private String groupBy = null;
	private int groupLevel = 0;
	/**
	 * This is what getTimeScaleStart returns.
	 */
	private long currentViewStart;
	private long timeScaleEnd;
	private long savedViewStart;
	private boolean groupLayoutApplied = false;
	private DateFormat[] timeScaleUpperDateFormats = null;
	private DateFormat[] lowerFormats = null;
	NeBox alternateBox = new NeBox();
	/**
	 * Each scheme listener is attached only to the scheme copy currently held.
	 */
	PropertyChangeListener nodeColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			JGantt.this.refreshNodeColors();
		}
	};
	
	PropertyChangeListener groupNodeColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			JGantt.this.refreshGroupNodeColors();
		}
	};

	PropertyChangeListener timeScaleColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			JGantt.this.updateTimeScales();
		}
	};

	PropertyChangeListener tableColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			JGantt.this.refreshTableColors();
		}
	};

	PropertyChangeListener ganttColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			JGantt.this.applyColorScheme();
		}
	};

	private Comparator nodeComparator;
	private Comparator groupComparator;
	private boolean histogramVisible;
	public static int instanceCount;

	/**
	 * The parameter is the new start. It is applied to the gantt graph, the histogram and both
	 * time scales. If any of them throws, all are reset to the previous start and currentViewStart
	 * keeps its old value.
	 */
	public void setTimeScaleStart(long priorTimeScaleStart) {
		long timeScaleStart = this.getTimeScaleStart();

		try {
			setDates: {
				// in design mode the graphs show a fixed sample range
				if (isDesignMode()) {
					this.ganttGraph.setStartDate(978303600000L);
					if (this.histogramGraph != null) {
						this.histogramGraph.setStartDate(978303600000L);
					}

					if (this.lowerTimeScale != null) {
						this.lowerTimeScale.setStartDate(978303600000L);
					}

					if (this.upperTimeScale == null) {
						break setDates;
					}
					this.upperTimeScale.setStartDate(978303600000L);

					if (instanceCount == 0) {
						break setDates;
					}
				}

				// A start later than the lower scale's end first moves the end to the same
				// instant, so start never passes end.
				if (priorTimeScaleStart > timeScaleStart && priorTimeScaleStart > this.lowerTimeScale.getEndDate()) {
					this.setTimeScaleEnd(priorTimeScaleStart);
				}

				this.ganttGraph.setStartDate(priorTimeScaleStart);
				if (this.histogramGraph != null) {
					this.histogramGraph.setStartDate(priorTimeScaleStart);
				}

				if (this.lowerTimeScale != null) {
					this.lowerTimeScale.setStartDate(priorTimeScaleStart);
				}

				if (this.upperTimeScale != null) {
					this.upperTimeScale.setStartDate(priorTimeScaleStart);
				}
			}

			// This line runs only after every component accepted the date. In design mode it also
			// runs after the early break, so getTimeScaleStart reports the requested value while
			// the components stay pinned.
			this.currentViewStart = priorTimeScaleStart;
			this.updateValidRange();
		} catch (Exception e) {
			// Failures during the rollback are swallowed, so fitResolutionToWidth and the event
			// below still run.
			try {
				this.ganttGraph.setStartDate(timeScaleStart);
				if (this.histogramGraph != null) {
					this.histogramGraph.setStartDate(timeScaleStart);
				}

				if (this.lowerTimeScale != null) {
					this.lowerTimeScale.setStartDate(timeScaleStart);
				}

				if (this.upperTimeScale != null) {
					this.upperTimeScale.setStartDate(timeScaleStart);
				}
			} catch (Exception ignored) {
				;
			}
		}

		this.fitResolutionToWidth();
		this.firePropertyChange("timeScaleStart", new Long(timeScaleStart), new Long(priorTimeScaleStart));
	}

	/**
	 * The parameter is the new end. Only a PropertyVetoException rolls the components back to the
	 * old end. Any other exception propagates before fitResolutionToWidth and the event.
	 */
	public void setTimeScaleEnd(long priorTimeScaleStart) {
		long oldEnd = this.getTimeScaleEnd();

		try {
			setDates: {
				// in design mode the graphs show a fixed sample range
				if (isDesignMode()) {
					this.ganttGraph.setEndDate(1004569200000L);
					if (this.histogramGraph != null) {
						this.histogramGraph.setEndDate(1004569200000L);
					}

					if (this.lowerTimeScale != null) {
						this.lowerTimeScale.setEndDate(1004569200000L);
					}

					if (this.upperTimeScale == null) {
						break setDates;
					}
					this.upperTimeScale.setEndDate(1004569200000L);

					if (instanceCount == 0) {
						break setDates;
					}
				}

				if (priorTimeScaleStart > oldEnd && priorTimeScaleStart < this.lowerTimeScale.getStartDate()) {
					this.setTimeScaleStart(priorTimeScaleStart);
				}

				this.ganttGraph.setEndDate(priorTimeScaleStart);
				if (this.histogramGraph != null) {
					this.histogramGraph.setEndDate(priorTimeScaleStart);
				}

				if (this.lowerTimeScale != null) {
					this.lowerTimeScale.setEndDate(priorTimeScaleStart);
				}

				if (this.upperTimeScale != null) {
					this.upperTimeScale.setEndDate(priorTimeScaleStart);
				}
			}

			this.timeScaleEnd = priorTimeScaleStart;
			this.updateValidRange();
		} catch (PropertyVetoException e) {
			try {
				this.ganttGraph.setEndDate(oldEnd);
				if (this.histogramGraph != null) {
					this.histogramGraph.setEndDate(oldEnd);
				}

				if (this.lowerTimeScale != null) {
					this.lowerTimeScale.setEndDate(oldEnd);
				}

				if (this.upperTimeScale != null) {
					this.upperTimeScale.setEndDate(oldEnd);
				}
			} catch (Exception ignored) {
				;
			}
		}

		this.fitResolutionToWidth();
		this.firePropertyChange("timeScaleEnd", new Long(oldEnd), new Long(priorTimeScaleStart));
	}

	/**
	 * The view start is left untouched while the print manager reports stretching.
	 */
	private void applyViewStart(long priorTimeScaleStart) {
		if (this.printManager == null || !this.printManager.isStretching()) {
			this.setTimeScaleViewStart(priorTimeScaleStart);
		}

	}

	/**
	 * The value is always kept in savedViewStart, even before initialization. The graph is
	 * scrolled only once the component is initialized.
	 */
	public void setTimeScaleViewStart(long priorTimeScaleStart) {
		this.savedViewStart = priorTimeScaleStart;
		if (this.isInitialized()) {
			if (isDesignMode()) {
				this.ganttGraph.scrollViewStartToDate(978303600000L);
				if (instanceCount == 0) {
					return;
				}
			}

			this.ganttGraph.scrollViewStartToDate(priorTimeScaleStart);
		}

	}

	public long getTimeScaleViewStart() {
		// In design mode the graph is pinned to the sample date, so the saved value is returned
		// instead.
		return isDesignMode() ? this.savedViewStart : this.ganttGraph.getViewStartDate();
	}

	public long getTimeScaleViewEnd() {
		return this.ganttGraph.getViewEndDate();
	}

	/**
	 * This sets the type of section 0. The relative resolution and view start are read before the
	 * type changes and restored afterwards, so the zoom carries over into the new unit. A
	 * non-positive resolution is not restored.
	 */
	public void setTimeScaleType(String priorTimeScaleType) {
		String oldType = this.timeScaleSectionTypes[0];
		if (priorTimeScaleType != oldType) {
			double oldRes = this.getTimeScaleResolution();
			this.timeScaleSectionTypes[0] = priorTimeScaleType;
			long oldViewStart = this.getTimeScaleViewStart();
			this.updateTimeScales();
			if (oldRes > 0.0) {
				this.setTimeScaleResolution(oldRes);
			}

			this.fitResolutionToWidth();
			if (this.isInitialized()) {
				this.refreshGanttGrids();
				this.refreshHistoGrids();
				this.applyViewStart(oldViewStart);
			}

			this.firePropertyChange("timeScaleType", oldType, priorTimeScaleType);
		}

	}

	/**
	 * Both arrays are cloned so later changes by the caller do not alter the stored types. A null
	 * array throws NullPointerException.
	 */
	public void setTimeScaleSectionTypes(String[] priorTimeScaleTypes) {
		String[] oldTypes = (String[]) this.timeScaleSectionTypes.clone();
		this.timeScaleSectionTypes = (String[]) priorTimeScaleTypes.clone();
		if (this.isInitialized()) {
			this.rebuildTimeScaleSections();
		}

		this.firePropertyChange("timeScaleSectionTypes", oldTypes, priorTimeScaleTypes);

	}

	/**
	 * An index at or beyond the section count is ignored. Index 0 also fires the timeScaleType
	 * event.
	 */
	public void setTimeScaleSectionTypes(int priorN, String priorTimeScaleType) {
		int c = this.timeScaleSectionTypes.length;
		String[] oldTypes = (String[]) this.timeScaleSectionTypes.clone();
		if (priorN < c && priorTimeScaleType != oldTypes[priorN]) {
			String oldType = this.timeScaleSectionTypes[priorN];
			this.timeScaleSectionTypes[priorN] = priorTimeScaleType;
			if (priorTimeScaleType != oldType) {
				if (this.isInitialized()) {
					this.rebuildTimeScaleSections();
				}

				this.firePropertyChange("timeScaleSectionTypes", oldTypes, this.timeScaleSectionTypes.clone());
				if (priorN == 0) {
					this.firePropertyChange("timeScaleType", oldType, priorTimeScaleType);
				}
			}
		}

	}

	/**
	 * The relative factors are computed before updateTimeScales and reapplied afterwards. If there
	 * are fewer factors than stored sections, the rebuild stops silently: the scales are updated,
	 * but the resolutions and view start are left as they were.
	 */
	void rebuildTimeScaleSections() {
		try {
			double[] n = this.calcSectionResolutions();
			long oldStart = this.getTimeScaleViewStart();
			this.updateTimeScales();
			this.setTimeScaleSectionResolutions(n);
			this.fitResolutionToWidth();
			if (this.isInitialized()) {
				this.refreshGanttGrids();
				this.refreshHistoGrids();
				this.applyViewStart(oldStart);
			}
		} catch (ArrayIndexOutOfBoundsException ignored) {
			;
		}

	}

	public void setTimeScale3D(boolean priorTimeScale3D) {
		boolean old3DFlag = this.timeScale3D;
		this.timeScale3D = priorTimeScale3D;
		this.updateTimeScales();
		this.firePropertyChange("timeScale3D", new Boolean(old3DFlag), new Boolean(priorTimeScale3D));
	}

	public void setTimeScaleDynamic(boolean priorTimeScaleDynamic) {
		boolean olddynamic = this.timeScaleDynamic;
		if (this.timeScaleDynamic != priorTimeScaleDynamic) {
			this.timeScaleDynamic = priorTimeScaleDynamic;
			// This event fires before updateTimeScales, so listeners see the new flag while the
			// scales still use the old mode.
			this.firePropertyChange("timeScaleDynamic", new Boolean(olddynamic), new Boolean(priorTimeScaleDynamic));
			this.updateTimeScales();
			// A value equal to the stored one is ignored by
			// setTimeScaleSectionAbsoluteResolutions, so the current resolution is scaled by a
			// factor just above one to make it apply again after the scales are rebuilt. A
			// resolution of 0 stays 0 and is not reapplied.
			this.setTimeScaleAbsoluteResolution(this.getTimeScaleAbsoluteResolution() * 1.0000100135803223);
		}

	}

	public void setTimeScaleAntialiasText(boolean priorFlag) {
		boolean oldFlag = this.timeScaleAntialiasText;
		if (this.timeScaleAntialiasText != priorFlag) {
			this.timeScaleAntialiasText = priorFlag;
			if (this.lowerTimeScale != null) {
				this.lowerTimeScale.setAntialiasText(priorFlag);
			}

			if (this.upperTimeScale != null) {
				this.upperTimeScale.setAntialiasText(priorFlag);
			}

			this.updateTimeScales();
			this.firePropertyChange("timeScaleAntialiasText", new Boolean(oldFlag), new Boolean(priorFlag));
		}

	}

	public boolean isTimeScaleAntialiasText() {
		return this.timeScaleAntialiasText;
	}

	/**
	 * The scheme is copied, so later edits to the caller's object are not seen. The listener moves
	 * from the old copy to the new one.
	 */
	public void setTimeScaleColorScheme(JGColorScheme priorScheme) {
		JGColorScheme oldScheme = this.timeScaleColorScheme;
		JGColorScheme newScheme = new JGColorScheme(priorScheme);
		if (this.timeScaleColorScheme != newScheme) {
			if (this.timeScaleColorScheme != null) {
				this.timeScaleColorScheme.removePropertyChangeListener(this.timeScaleColorListener);
			}

			if (newScheme != null) {
				newScheme.addPropertyChangeListener(this.timeScaleColorListener);
			}
		}

		this.timeScaleColorScheme = newScheme;
		this.updateTimeScales();
		this.firePropertyChange("timeScaleColorScheme", oldScheme, newScheme);
	}

	public void setTableColorScheme(JGColorScheme priorScheme) {
		JGColorScheme oldScheme = this.colorScheme;
		JGColorScheme newScheme = new JGColorScheme(priorScheme);
		if (this.colorScheme != newScheme) {
			if (this.colorScheme != null) {
				this.colorScheme.removePropertyChangeListener(this.tableColorListener);
			}

			if (newScheme != null) {
				newScheme.addPropertyChangeListener(this.tableColorListener);
				// Numeric scale colors are taken from the scheme only while the numeric scale has
				// no background color of its own.
				if (this.numericScale != null && this.numericScale.getBackgroundColor() == null) {
					this.numericScale.setBackground(newScheme.getShadedColor());
					this.numericScale.setTextColor(Color.black);
					this.numericScale.setBackgroundColor(newScheme.getShadedAlternateColor());
					if (this.alternateBox != null) {
						this.alternateBox.setBackground(newScheme.getAlternateColor());
					}
				}
			}
		}

		this.colorScheme = newScheme;
		// table must already exist; there is no null check.
		this.table.setColorScheme(this.colorScheme);
		this.refreshTableColors();
		this.firePropertyChange("tableColorScheme", oldScheme, newScheme);
	}

	private void refreshTableColors() {
	}

	/**
	 * A copy is returned, so editing the result changes nothing here, and no listener is attached
	 * to it.
	 */
	public JGColorScheme getTableColorScheme() {
		return new JGColorScheme(this.colorScheme);
	}

	public void setGanttColorScheme(JGColorScheme priorScheme) {
		JGColorScheme oldScheme = this.colorScheme2;
		JGColorScheme newScheme = new JGColorScheme(priorScheme);
		if (this.colorScheme2 != null) {
			this.colorScheme2.removePropertyChangeListener(this.ganttColorListener);
		}

		if (newScheme != null) {
			newScheme.addPropertyChangeListener(this.ganttColorListener);
		}

		this.colorScheme2 = newScheme;
		this.applyColorScheme();
		if (this.isInitialized()) {
			this.refreshGanttGrids();
			this.updateGanttDateLine();
			this.refreshHistoGrids();
			this.updateHistoDateLine();
		}

		this.firePropertyChange("ganttColorScheme", oldScheme, newScheme);
	}

	public JGColorScheme getGanttColorScheme() {
		return new JGColorScheme(this.colorScheme2);
	}

	public void setTimeScaleFont(Font priorFont) {
		Font olfont = this.timeScaleFont;
		this.timeScaleFont = priorFont;
		this.updateTimeScales();
		this.firePropertyChange("timeScaleFont", olfont, priorFont);
	}

	/**
	 * The factor is relative to the base unit. For example, a base unit of 3,600,000 ms with a
	 * factor of 2.0 gives 3,600,000 / 200 = 18,000 before inversion. A factor of 0 yields Infinity
	 * because this is double division.
	 */
	public void setTimeScaleResolution(double priorFactor) {
		this.setTimeScaleAbsoluteResolution(
		this.invertResolution((double) this.getBaseUnitMillis() / (priorFactor * 100.0)));
	}

	/**
	 * priorFactors needs at least as many entries as there are stored sections, otherwise
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setTimeScaleSectionResolutions(double[] priorFactors) {
		int instanceCount = JGantt.instanceCount;
		int c = this.sectionResolutions.length;
		double[] n = new double[c];
		int i = 0;

		while (i < c) {
			n[i] = (double) this.loadBaseUnitMillis(i) / (priorFactors[i] * 100.0);
			++i;
			if (instanceCount != 0) {
				break;
			}
		}

		this.setTimeScaleSectionAbsoluteResolutions(this.invertResolutions(n));
	}

	public void setTimeScaleSectionResolutions(int priorN, double priorFactor) {
		int c = this.sectionResolutions.length;
		this.setTimeScaleSectionAbsoluteResolutions(priorN,
		this.invertResolution((double) this.loadBaseUnitMillis(priorN) / (priorFactor * 100.0)));
	}

	public void setTimeScaleAbsoluteResolution(double priorResolution) {
		this.setTimeScaleSectionAbsoluteResolutions(0, priorResolution);
	}

	/**
	 * Resolutions are stored converted and published inverted, so the old value in the event is
	 * comparable with the caller's array. The stored length follows the caller's array.
	 */
	public void setTimeScaleSectionAbsoluteResolutions(double[] priorResolutions) {
		double[] oldRes = this.invertResolutions((double[]) this.sectionResolutions.clone());
		this.sectionResolutions = this.convertResolutions((double[]) priorResolutions.clone());
		if (this.isInitialized()) {
			this.applyTimeAxisResolutions();
		}

		this.firePropertyChange("timeScaleSectionAbsoluteResolutions", oldRes, priorResolutions);

	}

	/**
	 * An index at or beyond the section count is ignored, and so is an unchanged value. Index 0
	 * also fires the absolute and relative resolution events.
	 */
	public void setTimeScaleSectionAbsoluteResolutions(int priorN, double priorResolution) {
		double oldRes = this.getTimeScaleResolution();
		int c = this.sectionResolutions.length;
		double[] oldRes2 = this.invertResolutions((double[]) this.sectionResolutions.clone());
		if (priorN < c && priorResolution != oldRes2[priorN]) {
			this.sectionResolutions[priorN] = this.convertResolution(priorResolution);
			if (this.isInitialized()) {
				this.applyTimeAxisResolutions();
			}

			this.firePropertyChange("timeScaleSectionAbsoluteResolutions", oldRes2,
			this.invertResolutions(this.sectionResolutions));
			if (priorN == 0) {
				this.firePropertyChange("timeScaleAbsoluteResolution", new Double(oldRes2[0]),
				new Double(priorResolution));
				this.firePropertyChange("timeScaleResolution", new Double(oldRes),
				new Double(this.getTimeScaleResolution()));
			}
		}

	}

	public NeIAppData getAppData() {
		return this.appData;
	}

	public String getNodeSetName() {
		return this.nodeSetName;
	}

	public String getGroupNodeSetName() {
		return this.groupLayouter.getGroupNodeSetName();
	}

	/**
	 * Group mode 1 has no group entity set. In design mode a non-empty group node set name maps to
	 * "_groups", and a null or empty name gives null.
	 */
	String getGroupEntitySetName() {
		if (this.getGroupMode() == 1) {
			return null;
		} else {
			return isDesignMode() ? (this.getGroupNodeSetName() == null ? null
			: (this.getGroupNodeSetName().length() > 0 ? "_groups" : null))
			: this.getGroupNodeSetName();
		}
	}

	private String getNodeEntitySetName() {
		return this.getGroupMode() == 1 ? "_hierarchynodes" : "_nodes";
	}

	String getEntitySetName() {
		return isDesignMode() ? this.getNodeEntitySetName() : this.getNodeSetName();
	}

	public void setGroupBy(String priorValue) {
		String oldGroupBy = this.groupBy;
		this.groupBy = priorValue;
		if (this.isInitialized()) {
			this.applyGroupBy(priorValue);
		}

		this.firePropertyChange("groupBy", oldGroupBy, priorValue);
	}

	/**
	 * A null or empty value only prepares regrouping and leaves the layout as it is. Any exception
	 * prints a message and resets groupBy to the layouter's previous field ID.
	 */
	private void applyGroupBy(String priorValue) {
		int i = JGantt.instanceCount;
		String oldGroupBy = this.groupLayouter.getGroupByFieldID(-1);

		try {
			this.table.prepareRegrouping();
			if (priorValue != null && priorValue.length() > 0) {
				if (!this.groupLayoutApplied) {
					this.applyGrouping();
					if (i == 0) {
						return;
					}
				}

				grouping: {
					if (isDesignMode()) {
						this.groupLayouter.setGroupByFieldID(0, "group");
						this.groupLayouter.setReversedSubGroupOrder(-1, false);
						if (i == 0) {
							break grouping;
						}
					}

					this.ungroupNodes();
					NeLayouterGroup rag = this.groupLayouter.getRootLayouterGroup();
					// Adding the negative of the row count resets the root group to zero rows
					// before every node is laid out again.
					rag.incNoofRows(-rag.getNoofRows());
					// A '-' in the value selects reversed sub-group order, and the level-0 field
					// ID is stored with the dashes turned into spaces.
					if (priorValue.indexOf('-') >= 0) {
						this.groupLayouter.setGroupByFieldID(0, priorValue.replace('-', ' '));
						this.groupLayouter.setReversedSubGroupOrder(-1, true);
						if (i != 0) {
							this.groupLayouter.parseGroupByString(priorValue);
							this.groupLayouter.setReversedSubGroupOrder(0, false);
						}
					} else {
						this.groupLayouter.parseGroupByString(priorValue);
						this.groupLayouter.setReversedSubGroupOrder(0, false);
					}
				}

				// The transaction lays out every node of the node set. Group nodes are laid out as
				// well, but only at group level 0.
				NeTransaction nt = new NeTransaction() {
					public boolean commit() {
						int i = JGantt.instanceCount;
						String groupSetName = JGantt.this.getNodeSetName();
						NeIEntitySet entitySet = JGantt.this.getAppData().getEntitySet(groupSetName);
						if (entitySet != null) {
							for (int nodesLayouted = 0; nodesLayouted < entitySet.getEntityCount(); ++nodesLayouted) {
								JGantt.this.groupLayouter.changeLayout(entitySet.getEntityAtIndex(nodesLayouted));
								if (i != 0) {
									break;
								}
							}

							if (JGantt.this.groupLevel == 0) {
								String groupSetName2 = JGantt.this.getGroupNodeSetName();
								NeIEntitySet entitySet2 = JGantt.this.getAppData().getEntitySet(groupSetName2);
								if (entitySet2 != null) {
									for (int nodesLayouted2 = 0; nodesLayouted2 < entitySet2.getEntityCount(); ++nodesLayouted2) {
										JGantt.this.groupLayouter.changeLayout(entitySet2.getEntityAtIndex(nodesLayouted2));
										if (i != 0) {
											break;
										}
									}
								}
							}
						}

						return true;
					}

				};

				try {
					this.getAppData().getTransactionHandlerInterface().commitTransaction(nt);
				} catch (NeIllegalStateException ignored) {
					;
				}
			}
		} catch (Exception e) {
			System.out.println("Could not initialize Layouter: " + e.getMessage());
			this.groupBy = oldGroupBy;
		}

	}

	public String getGroupBy() {
		return this.groupBy;
	}

	public void setNodeColorScheme(JGColorScheme priorScheme) {
		JGColorScheme oldScheme = this.nodeColorScheme;
		JGColorScheme newScheme = new JGColorScheme(priorScheme);
		if (this.nodeColorScheme != newScheme) {
			if (this.nodeColorScheme != null) {
				this.nodeColorScheme.removePropertyChangeListener(this.nodeColorListener);
			}

			if (newScheme != null) {
				newScheme.addPropertyChangeListener(this.nodeColorListener);
			}
		}

		this.nodeColorScheme = newScheme;
		this.refreshNodeColors();
		this.firePropertyChange("nodeColorScheme", oldScheme, newScheme);
	}

	/**
	 * Colors are applied only when a node design exists and the component is initialized.
	 * Otherwise nothing happens.
	 */
	private void refreshNodeColors() {
		if (this.nodeDesign != null && this.isInitialized()) {
			this.nodeDesign.applyColors(this, false);
		}

	}

	private void applyNodeComparator() {
		this.groupLayouter.setNodeComparator(this.nodeComparator);
	}

	private void applyGroupComparator() {
		this.groupLayouter.setGroupComparator(this.groupComparator);
	}

	public JGColorScheme getNodeColorScheme() {
		return new JGColorScheme(this.nodeColorScheme);
	}

	public void setGroupNodeColorScheme(JGColorScheme priorScheme) {
		JGColorScheme oldscheme = this.groupNodeColorScheme;
		JGColorScheme newScheme = new JGColorScheme(priorScheme);
		if (this.groupNodeColorScheme != newScheme) {
			if (this.groupNodeColorScheme != null) {
				this.groupNodeColorScheme.removePropertyChangeListener(this.groupNodeColorListener);
			}

			if (newScheme != null) {
				newScheme.addPropertyChangeListener(this.groupNodeColorListener);
			}
		}

		this.groupNodeColorScheme = newScheme;
		this.refreshGroupNodeColors();
		this.firePropertyChange("groupNodeColorScheme", oldscheme, newScheme);
	}

	private void refreshGroupNodeColors() {
		if (this.groupNodeDesign != null && this.isInitialized()) {
			this.groupNodeDesign.applyColors(this, true);
		}

	}

	public JGColorScheme getGroupNodeColorScheme() {
		return new JGColorScheme(this.groupNodeColorScheme);
	}

	public long getTimeScaleStart() {
		return this.currentViewStart;
	}

	public long getTimeScaleEnd() {
		return this.timeScaleEnd;
	}

	public void setTimeScaleUpperDateFormats(DateFormat[] priorDateFormats) {
		DateFormat[] oldDateFormats = this.timeScaleUpperDateFormats;
		this.timeScaleUpperDateFormats = priorDateFormats;
		this.updateTimeScales();
		this.firePropertyChange("timeScaleUpperDateFormats", oldDateFormats, this.timeScaleUpperDateFormats);
	}

	public DateFormat[] getTimeScaleUpperDateFormats() {
		return this.timeScaleUpperDateFormats;
	}

	public void setTimeScaleLowerDateFormats(DateFormat[] priorDateFormats) {
		DateFormat[] oldDateFormats = this.lowerFormats;
		this.lowerFormats = priorDateFormats;
		this.firePropertyChange("timeScaleLowerDateFormats", oldDateFormats, this.lowerFormats);
	}

	public DateFormat[] getTimeScaleLowerDateFormats() {
		return this.lowerFormats;
	}

	public boolean isTimeScaleAtBottomVisible() {
		return this.timeScaleAtBottomVisible;
	}

	public void setTimeScaleAtBottomVisible(boolean priorTimeScaleAtBottomVisible) {
		// A request to show the bottom scale is ignored while the gantt has a fixed top row, and
		// the control panel button is not pressed then. Hiding is always allowed.
		if (priorTimeScaleAtBottomVisible && this.getGanttFixedTopRow()) {
			return;
		}

		if (priorTimeScaleAtBottomVisible != this.timeScaleAtBottomVisible) {
			this.timeScaleAtBottomVisible = priorTimeScaleAtBottomVisible;
			this.syncTimeScaleScroll(priorTimeScaleAtBottomVisible);
			this.refreshLayout();
		}

		// The button is synced even when the flag did not change.
		if (this.controlPanel != null) {
			this.controlPanel.setButtonPressed(20, priorTimeScaleAtBottomVisible);
		}

	}

	public boolean isHistogramVisible() {
		return this.histogramVisible;
	}

	/**
	 * Before initialization only the flag is stored.
	 */
	public void setHistogramVisible(boolean priorHistogramVisible) {
		if (priorHistogramVisible != this.histogramVisible) {
			this.histogramVisible = priorHistogramVisible;
			if (this.isInitialized()) {
				this.applyHistogramVisible(priorHistogramVisible);
			}
		}

		if (this.controlPanel != null) {
			this.controlPanel.setButtonPressed(23, priorHistogramVisible);
		}

	}

	public boolean isTimeScaleAtTopVisible() {
		return this.timeScaleAtTopVisible;
	}

	/**
	 * This property is backed by hasRightTable. fitResolutionToWidth runs after refreshLayout
	 * because the layout changes the width left for the graph.
	 */
	public void setTableRowTitlesVisible(boolean priorTableRowsTitlesVisible) {
		if (priorTableRowsTitlesVisible != this.hasRightTable) {
			boolean oldVisible = this.isTableRowTitlesVisible();
			this.hasRightTable = priorTableRowsTitlesVisible;
			this.firePropertyChange("tableRowTitlesVisible", new Boolean(oldVisible),
			new Boolean(priorTableRowsTitlesVisible));
			this.refreshLayout();
			this.fitResolutionToWidth();
		}

		if (this.controlPanel != null) {
			this.controlPanel.setButtonPressed(15, priorTableRowsTitlesVisible);
		}

	}

	public boolean isTableRowTitlesVisible() {
		return this.hasRightTable;
	}
}
