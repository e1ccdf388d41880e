package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVChoice;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.PVTextField;
import com.lorvolix.portview.awt.ViewFactoryAWT;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.PlayLurker;
import com.softsynth.jmsl.max.ExitOnCloseListener;
import com.softsynth.jmsl.util.CopyMusicShapeEditorOperator;
import com.softsynth.jmsl.util.FilenameTool;
import com.softsynth.jmsl.util.FitToRangeMusicShapeEditorOperator;
import com.softsynth.jmsl.util.InvertMusicShapeEditorOperator;
import com.softsynth.jmsl.util.MusicShapeEditorOperator;
import com.softsynth.jmsl.util.PasteMusicShapeEditorOperator;
import com.softsynth.jmsl.util.RandomizeMusicShapeEditorOperator;
import com.softsynth.jmsl.util.RemoveMusicShapeEditorOperator;
import com.softsynth.jmsl.util.RetrogradeMusicShapeEditorOperator;
import com.softsynth.jmsl.util.ScaleMusicShapeEditorOperator;
import com.softsynth.jmsl.util.ScaleToTotalMusicShapeEditorOperator;
import com.softsynth.jmsl.util.ScrambleMusicShapeEditorOperator;
import com.softsynth.jmsl.util.SortMusicShapeEditorOperator;
import com.softsynth.jmsl.util.TransposeMusicShapeEditorOperator;
import com.softsynth.jmsl.util.UnZoomMusicShapeEditorOperator;
import com.softsynth.jmsl.util.ZoomMusicShapeEditorOperator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** User Interface for editing a collection of MusicShapes.
 * Allows drawing individual data points. Can scroll through different dimensions. Provides a set
 * of operators (see MusicShapeEditorOperator) that transform MusicShape data.
 * Can do rudimentary scaling and offsetting to fit over large ranges.
 */
public class MusicShapeEditor extends PVPanelAdapter implements ItemListener, ActionListener, PlayLurker
{
	private MusicShapeEditorCanvas canvas;

	private Vector shapes;

	private PVChoice dimensionChoice;

	private PVChoice shapeChoice;

	private PVLabel titleLabel;

    public static final int SAFE = 0;

    public static final int DRAW_EDIT = 2; // Draw to replace value.

    public static final int RANGE_SELECT = 3; // Select range.

    public static final int ZOOMING = 4; // zooming in and out

	private int editMode = DRAW_EDIT;

	private PVLabel minLabel;

	private PVLabel maxLabel;

	private PVLabel valueLabel;

	private int dimension = 0;

	private PVCheckbox lockedToIntCheckbox;

	private PVCheckbox gridCheckbox;

	private PVButton saveButton;

	// Map each operator button to an operator.
	private Hashtable operatorButtons = new Hashtable();

	private PVPanel operatorPanel;

	private static String fontName;

	private static int fontSize;

	private Font font = new Font(fontName, Font.PLAIN, fontSize);

	private String title;

	private int width;

	private int height;

	private Color background;

	private String lastDirectory;

	// Empty panel for user to fill with controls.
	private PVPanel userPanel;

	// Three fields for user to type in general numbers. Eg. floor, ceiling, etc.
	private PVTextField v1Field;

	private PVTextField v2Field;

	private PVTextField v3Field;

	// Storage
	static private Vector buffer;
	
	/** Shape buffer for saving in RAM. */
	public static void toBuffer(MusicShape shape)
	{
		MusicShape newShape = (MusicShape) shape.clone();
		buffer.addElement(newShape);
	}

	public static MusicShape fromBuffer(int position)
	{
		return (MusicShape) buffer.elementAt(position);
	}

	public static void toBuffer(MusicShape shape, int position)
	{
		MusicShape newShape = (MusicShape) shape.clone();
		buffer.setElementAt(newShape, position);
	}

	public static void clearBuffer()
	{
		buffer.removeAllElements();
	}

	public static int bufferSize() { return buffer.size(); }

	/** Constructor for Music Shape Editor.
 	 * @param title		String to be placed above editor interface.
 	 * @param width		horizontal dimension of graphics pane in pixels.
 	 * @param height	vertical dimension of graphics pane in pixels.
 	 * @param background	background color
 	 * @param font		font
 	 * @param zoom		factor for zooming 1.0 start value (greater than 0)
 	 * @param lockedToInt lock to int
 	 * @param drawGrid  draw grid
 	 */
	public MusicShapeEditor(String title, int width, int height, Color background, Font font, double zoom, boolean lockedToInt, boolean drawGrid)
	{
		shapes = new Vector();
		this.title = title;
		this.width = width;
		this.height = height;
		this.background = background;
		this.font = font;

		buildLayout(zoom, lockedToInt, drawGrid);
	}

	private void buildLayout(double zoom, boolean lockedToInt, boolean drawGrid)
	{
		this.setBackground(background);
		canvas = new MusicShapeEditorCanvas(this, width, height);
		canvas.setShowGrid(drawGrid);
		canvas.setZoom(zoom);

		titleLabel = new PVLabelAdapter(title, Label.CENTER);
		titleLabel.setFont(font);

		setLayout(new BorderLayout());

		PVPanel labelPanel = new PVPanelAdapter();
		labelPanel.setLayout(new GridLayout(0, 1));
		PVPanel centerLabelPanel = new PVPanelAdapter();
		centerLabelPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		centerLabelPanel.add(titleLabel.getComponent());
		
		PVPanel flowRightLabelPanel = new PVPanelAdapter();
		flowRightLabelPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		lockedToIntCheckbox = JMSL.getViewFactory().createCheckbox(stringTable[4], lockedToInt);
		flowRightLabelPanel.add(lockedToIntCheckbox.getComponent());
		lockedToIntCheckbox.setFont(font);

		gridCheckbox = JMSL.getViewFactory().createCheckbox(stringTable[13], drawGrid);
		flowRightLabelPanel.add(gridCheckbox.getComponent());
		gridCheckbox.setFont(font);
		gridCheckbox.addItemListener(this);

		valueLabel = new PVLabelAdapter(stringTable[37]);
		flowRightLabelPanel.add(valueLabel.getComponent());
		valueLabel.setFont(font);
		
		labelPanel.add(centerLabelPanel.getComponent());			
		labelPanel.add(flowRightLabelPanel.getComponent());			

		add(stringTable[28], labelPanel.getComponent());

		PVPanel canvasPanel = new PVPanelAdapter();
		canvasPanel.setLayout(new FlowLayout(FlowLayout.CENTER));	
		canvasPanel.add(canvas.getComponent());

		add(canvasPanel.getComponent()); // Center

		PVPanel minMaxPanel = new PVPanelAdapter();
		minMaxPanel.setLayout(new BorderLayout());

		maxLabel = new PVLabelAdapter(stringTable[34]);
		minMaxPanel.add(stringTable[14], maxLabel.getComponent());

		minLabel = new PVLabelAdapter(stringTable[31]);
		minMaxPanel.add(stringTable[17], minLabel.getComponent());

		maxLabel.setFont(font);
		minLabel.setFont(font);

		add(stringTable[18], minMaxPanel.getComponent());

		PVPanel operatorConstructPanel = new PVPanelAdapter();

		shapeChoice = JMSL.getViewFactory().createChoice();
		dimensionChoice = JMSL.getViewFactory().createChoice();

		shapeChoice.setFont(font);
		dimensionChoice.setFont(font);

		operatorConstructPanel.add(shapeChoice.getComponent());
		operatorConstructPanel.add(dimensionChoice.getComponent());
	
		operatorPanel = new PVPanelAdapter();
		operatorPanel.setLayout(new GridLayout(0, 6));

		// Instantiate Range Operators.

		addMusicShapeEditorOperator(new ScrambleMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new RetrogradeMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new TransposeMusicShapeEditorOperator(1));
		addMusicShapeEditorOperator(new TransposeMusicShapeEditorOperator(-1));
		addMusicShapeEditorOperator(new ScaleMusicShapeEditorOperator(false));
		addMusicShapeEditorOperator(new ScaleMusicShapeEditorOperator(true));
		addMusicShapeEditorOperator(new RandomizeMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new SortMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new InvertMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new FitToRangeMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new ZoomMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new UnZoomMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new RemoveMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new ScaleToTotalMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new CopyMusicShapeEditorOperator());
		addMusicShapeEditorOperator(new PasteMusicShapeEditorOperator(false));
		addMusicShapeEditorOperator(new PasteMusicShapeEditorOperator(true));

		// Add convenience buttons and text fields for operator panel
		// to allow quick access by user.

		PVPanel specialPanel = new PVPanelAdapter();
		specialPanel.setLayout(new FlowLayout()); // default alignment is FlowLayout.CENTER

		specialPanel.add((new PVLabelAdapter(stringTable[26])).getComponent());
		v1Field = JMSL.getViewFactory().createTextField(stringTable[1]);
		specialPanel.add(v1Field.getComponent());

		specialPanel.add((new PVLabelAdapter(stringTable[24])).getComponent());
		v2Field = JMSL.getViewFactory().createTextField(stringTable[21]);
		specialPanel.add(v2Field.getComponent());

		specialPanel.add((new PVLabelAdapter(stringTable[32])).getComponent());
		v3Field = JMSL.getViewFactory().createTextField(stringTable[3]);
		specialPanel.add(v3Field.getComponent());

		operatorConstructPanel.add(specialPanel.getComponent());
		saveButton = JMSL.getViewFactory().createButton(stringTable[9]);
		operatorConstructPanel.add(saveButton.getComponent());
		saveButton.setFont(font);
		saveButton.addActionListener(this);
		
		if(JMSL.getIsApplet()) { // also disable buttons to access file system
			saveButton.setEnabled(false);
		}

		PVPanel southPanel = new PVPanelAdapter();
		southPanel.setLayout(new BorderLayout());
		southPanel.add(stringTable[14], operatorConstructPanel.getComponent());
		southPanel.add(stringTable[30], operatorPanel.getComponent());
		// Create empty user panel to enable extensions to the editor.
		userPanel = new PVPanelAdapter();
		southPanel.add(stringTable[36], userPanel.getComponent());
		add(stringTable[36], southPanel.getComponent());
		shapeChoice.addItemListener(this);
		dimensionChoice.addItemListener(this);
		buildUserPanel();  // overridden by subclass
	}

	public MusicShapeEditor(String title, int width, int height, Color background)
	{
		this(title, width, height, background, new Font(fontName,Font.PLAIN, fontSize), 1.0, false, false);
	}

	public MusicShapeEditor(String title, int width, int height)
	{
		this(title, width, height, Color.yellow);
	}

	public MusicShapeEditor(String title)
	{
		this(title, 600, 200);
	}

	public MusicShapeEditor()
	{
		this(stringTable[7]);
	}

	/** Do pack on the Frame or whatever window we are in. */
	public void repackParent()
	{
		Component parent = getParent();

		while ((parent != null))
		{
			System.out.println(stringTable[8] + parent);
			if (parent instanceof Window)
			{
				((Window) parent).pack();
				break;
			}
			else
			{
				parent = parent.getParent();
			}
		}
	}

	public void notifyPlayLurker(double theTime, MusicJob job, int arrayIndex)
	{
		if (canvas.getShape() == job)
		{
			canvas.showPlayedElement(arrayIndex);
			elementEditedOrYChanged(arrayIndex, ((MusicShape) job).get(arrayIndex,
					dimension));
		}
	}

	public int getEditMode()
	{
		return editMode;
	}

	public void addMusicShapeEditorOperator(MusicShapeEditorOperator operator)
	{
		PVButton button = JMSL.getViewFactory().createButton(operator.getName());
		button.setFont(font);
		operatorButtons.put(button, operator);
		operatorPanel.add(button.getComponent());
		button.addActionListener(this);
	}

	public void removeMusicShapeRangeOperator(MusicShapeEditorOperator operator)
	{
		// The table is keyed by button, so look up the button that runs this operator.
		Enumeration buttons = operatorButtons.keys();
		while (buttons.hasMoreElements())
		{
			PVButton button = (PVButton) buttons.nextElement();
			if (operatorButtons.get(button) == operator)
			{
				operatorPanel.remove(button.getComponent());
				operatorButtons.remove(button);
				break;
			}
		}
	}

	public void addMusicShape(MusicShape shape)
	{
		shape.addPlayLurker(this);
		shapes.addElement(shape);
		if (dimension > (shape.dimension() - 1))
			dimension = shape.dimension() - 1;
		canvas.setShape((MusicShape) shapes.elementAt(shapes.size() - 1));

		shape.calcStats();
		refreshDimensionChoice();
		refreshShapeChoice();
		if(getMusicShape() != null)
		{
			if(getMusicShape().size() > 0)
			{
				if(shapes.size() == 1)
				{
					elementEditedOrYChanged(0, getMusicShape().get(0, 0));
				}
			}
		}
	}

	public Vector getMusicShapes()
	{
		return shapes;
	}

	public MusicShape getMusicShape()
	{
		return canvas.getShape();
	}

	public void elementEditedOrYChanged(int arrayIndex, double newValue)
	{
		String valueLabelString = stringTable[29]
				+ formatNumber(newValue, 3);

		if (arrayIndex != -1)
		{
			valueLabelString = stringTable[20]
					+ arrayIndex + stringTable[22] + valueLabelString;
		}

		valueLabel.setText(valueLabelString);
	}

	public void clear()
	{
		shapes.removeAllElements();
		canvas.setShape(null);
		dimensionChoice.removeAllChoiceItems();
		shapeChoice.removeAllChoiceItems();
	}

	public void repaint()
	{
		canvas.repaint();
	}

	void refreshShapeChoice()
	{
		shapeChoice.removeAllChoiceItems();

		Enumeration enumeration = shapes.elements();
		while (true)
		{
			if (enumeration.hasMoreElements())
			{
				shapeChoice
						.addChoiceItem(((MusicShape) enumeration.nextElement())
								.getName());
			}
			else
				break;
		}
		shapeChoice.selectChoiceItem(shapes.size() - 1);
	}

	void refreshDimensionChoice()
	{
		dimensionChoice.removeAllChoiceItems();
		for (int i = 0; i < canvas.getShape().dimension(); i++)
		{
			String dimName = (canvas.getShape().getDimensionName(i));
			String choiceItem = i + stringTable[0]
					+ dimName + "";
			dimensionChoice.addChoiceItem(choiceItem);
		}
	}

	/** Format a double to a String with a specified maximum number of digits. */
	private String formatNumber(double d, int digits)
	{
		int intD = (int) (d * (int) Math.pow(10.0, digits));
		String string = String.valueOf((double) intD
				/ (int) Math.pow(10.0, digits));

		int decimalSpace = string.length() - (string.indexOf("") + 1);

		String padded = new StringBuffer(string).toString();

		for (int i = 0; i < digits - decimalSpace; i++)
		{
			padded = padded + ""; // pad string
		}

		return padded;
	}

	public void updateMinMaxLabels()
	{
		double min = canvas.getScaleMin();
		double max = canvas.getScaleMax();
		maxLabel.setText(formatNumber(max, 3));
		minLabel.setText(formatNumber(min, 3));
	}

	void setDimension(int dimension)
	{
		this.dimension = dimension;
		canvas.setDimension(dimension);
		updateMinMaxLabels();
		if (getMusicShape().size() > 0)
			elementEditedOrYChanged(0, getMusicShape().get(0, dimension));
		canvas.refreshView();
	}

	void selectShape(String itemName)
	{
		int index = shapeChoice.getSelectedIndex();

		if (index < 0) return;

		MusicShape shape = (MusicShape) shapes.elementAt(index);
		if (dimension > (shape.dimension() - 1))
			dimension = shape.dimension() - 1;
		canvas.setShape(shape);
		canvas.clearRange();
		refreshDimensionChoice();
		if (shape.size() > 0)
		{
			elementEditedOrYChanged(0, shape.get(0, dimension));
		}
		setDimension(dimension);
		dimensionChoice.selectChoiceItem(dimension);
	}

	public void refresh()
	{
		if (getMusicShape() == null) return;
		canvas.setShape(getMusicShape());
		refreshDimensionChoice();
		if (getMusicShape().size() > 0)
			elementEditedOrYChanged(0, getMusicShape().get(0,dimension));
		setDimension(dimension);
		dimensionChoice.selectChoiceItem(dimension);
	}

	/** Called on user interaction. */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();

		String choiceItem = (String) dimensionChoice.getSelectedChoiceItem();

		if ((source == dimensionChoice) && (choiceItem != null))
		{
			int dimension = (new Integer(new StringTokenizer(choiceItem)
					.nextToken())).intValue();
			setDimension(dimension);
		}
		else if ((source == shapeChoice) && (choiceItem != null))
		{
			selectShape(choiceItem);
		}
		else if (source == gridCheckbox)
		{
			canvas.setShowGrid(gridCheckbox.getState());
		}
	}

	/** Change the level of zoom by the given amount. */
	synchronized void changeZoom(double dir)
	{
		setZoom(Math.max(0.0, canvas.getZoom() + dir));
		this.repaint();
	}

	/** Set level of zoom 1.0 is normal.*/
	public void setZoom(double zoom)
	{
		canvas.setZoom(zoom);
		this.repaint();
	}

	/** Called on user interaction. */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == saveButton)
		{
			saveShape();
			return;
		}
		Enumeration buttons = operatorButtons.keys();
		while (true)
		{
			if (buttons.hasMoreElements())
			{
				PVButton button = (PVButton) buttons.nextElement();
				if (source == button)
				{
					runOperator(button);
					break;
				}
			}
			else
				break;
		}
	}

	private void runOperator(PVButton b)
	{
		MusicShapeEditorOperator operator = (MusicShapeEditorOperator) operatorButtons
				.get(b);
		if (canvas.getShape() != null)
		{
			operator.operate(this, canvas.getShape());
			canvas.repaint();
		}
	}

	private void saveShape()
	{
		System.out.println(stringTable[19]);
		FileDialog fd = new FileDialog(new Frame(), stringTable[25], FileDialog.SAVE);
		fd.setDirectory(lastDirectory);
		fd.setVisible(true);
		String directoryName = fd.getDirectory();
		String fileName = fd.getFile();
		if ((directoryName == null) || (fileName == null)) return;

		lastDirectory = directoryName;

		// Ensures first letter of class is uppercase.
		fileName = fileName.substring(0, 1).toUpperCase()
				+ fileName.substring(1, fileName.length());
		String pathName = directoryName + fileName;
		pathName = FilenameTool.appendIfNeeded(pathName, stringTable[10]);
		MusicShape shape = canvas.getShape();
		try
		{
			PrintWriter writer = new PrintWriter(new FileWriter(pathName));
			shape.dumpSource(writer);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public boolean getLockedToInt()
	{
		return lockedToIntCheckbox.getState();
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public PVPanel getUserPanel()
	{
		return userPanel;
	}
	
	/** This is the way to create your own user panel.*/
	public void buildUserPanel()
	{
		
	}

	public int getRangeStartIndex()
	{
		return Math.min(canvas.getRangeStartIndex(), canvas.getRangeEndIndex());
	}

	public int getRangeEndIndex()
	{
		return Math.max(canvas.getRangeStartIndex(), canvas.getRangeEndIndex());
	}

	public int getDimension()
	{
		return canvas.getDimension();
	}

	public double getFloor()
	{
		return canvas.getFloor();
	}

	public double getCeiling()
	{
		return canvas.getCeiling();
	}

	public double getInvert()
	{
		return canvas.getInvertValue();
	}

	public double getV1()
	{
		return (new Double(v1Field.getText())).doubleValue();
	}

	public double getV2()
	{
		return (new Double(v2Field.getText())).doubleValue();
	}

	public double getV3()
	{
		return (new Double(v3Field.getText())).doubleValue();
	}

	public void reset()
	{
		canvas.rangeSelected = true;
		canvas.setStartIndex(0);
		canvas.setEndIndex(canvas.getShape().size() - 1);
	}

	public void setRange(int rangeStart, int rangeEnd)
	{
		canvas.rangeSelected = true;
		canvas.setStartIndex(rangeStart);
		canvas.setEndIndex(rangeEnd);
	}

	protected void setEditMode(int editMode)
	{
		this.editMode = editMode;
	}

	public static void main(String[] args)
	{
		boolean useSwing = false;
		if (useSwing)
			JMSL.setViewFactory(new ViewFactorySwing());
		else
			JMSL.setViewFactory(new ViewFactoryAWT());

		PVFrame frame = new PVFrameAdapter(stringTable[5]);
		frame.setFrameLayout(new GridLayout(0, 1, 10, 10));
		frame.setBackground(Color.black);

		MusicShapeEditor editor = new MusicShapeEditor(stringTable[27], 800, 200);

		MusicShapeEditor playEditor = new MusicShapeEditor(stringTable[2], 600, 200, Color.cyan,
				new Font(stringTable[15], Font.ITALIC, 16), 1.0, false, true);

		PVButton playButton = JMSL.getViewFactory().createButton(stringTable[12]);
		PVButton stopButton = JMSL.getViewFactory().createButton(stringTable[33]);
		stopButton.setEnabled(false);

		playButton.addActionListener(new LaunchListener(playEditor, playButton, stopButton));
		stopButton.addActionListener(new FinishListener(playEditor, playButton, stopButton));

		PVPanel userPanel = playEditor.getUserPanel();
		userPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		userPanel.add((new PVLabelAdapter(stringTable[35])).getComponent());
		userPanel.add(playButton.getComponent());
		userPanel.add(stopButton.getComponent());

		MusicShape shape = new MusicShape(4);
		shape.useStandardDimensionNameSpace();

		MusicShape shape2 = new MusicShape(4);

		// Build a shape with some length and focus on being able to
		// navigate through a list of dimensions.
		MusicShape shortLongShape = new MusicShape(7);
		shortLongShape.setDimName(4, stringTable[6]);
		shortLongShape.setDimName(5, stringTable[11]);
		shortLongShape.setDimName(6, stringTable[16]);

		shortLongShape.setLimits(4, 0.0, 3.0);
		shortLongShape.setLimits(5, 0.0, 1.0);
		shortLongShape.setLimits(6, -1.0, 1.0);

		shortLongShape.setDefault(4, 1.0);
		shortLongShape.setDefault(5, 0.6);
		shortLongShape.setDefault(6, 0.155);

		shape.prefab();
		shape2.prefab();
		shortLongShape.prefab();

		shape.setRepeats(Integer.MAX_VALUE);
		shape2.setRepeats(Integer.MAX_VALUE);
		shortLongShape.setRepeats(Integer.MAX_VALUE);

		double noteDur = shortLongShape.getDefault(1);
		for (int i = 0; i < shortLongShape.size(); i++)
		{
			shortLongShape.set(noteDur, i, 1);
		}

		editor.addMusicShape(shape);
		editor.addMusicShape(shape2);

		playEditor.addMusicShape(shortLongShape);

		frame.add(editor.getComponent());
		frame.add(playEditor.getComponent());

		frame.pack();
		frame.setVisible(true);
		frame.addWindowListener(new ExitOnCloseListener());
	}

	/** Print a message to standard output. */
	public void showMessage(String message)
	{
		System.out.println(message);
	}

	private static final String[] stringTable;
	static
	{
		// Decode the string table: each block holds chunks, the first of a fixed
		// length and each following one with its length stored just before it.
		String[] strings = new String[38];
		int stringIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0002';
		int key = 62;
		int position = -1;
		boolean lastBlock = false;
		while (encodedLength > 0)
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 104;
						break;
					case 2:
						mask = 31;
						break;
					case 3:
						mask = 78;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 34;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			}
			while (i < chars.length);
			strings[stringIndex++] = (new String(chars)).intern();
			if ((position += chunkLength) < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0005';
			position = -1;
			key = 92;
			lastBlock = true;
		}
		stringTable = strings;
		fontName = stringTable[23];
		fontSize = 12;
		buffer = new Vector();
	}
}
