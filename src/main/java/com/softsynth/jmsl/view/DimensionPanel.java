/*
 * Edits a list of dimension rows and shows the resulting dimension name space as a table. Each
 * change to the rows rebuilds the space from scratch. When autoLoad is set the default name space
 * is copied first, then every row in the dimensions vector is appended in order. refreshTable
 * redraws the table from that rebuilt space, and packWindow resizes the enclosing window
 * afterwards. validateAll checks and saves each row, restoring a row and throwing on the first
 * failure.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpaceAdapter;
import com.softsynth.jmsl.JMSL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

class DimensionPanel extends PVPanelAdapter implements ActionListener  {
	private DimensionNameSpace dimensionSpace;
	private boolean autoLoad = true; // Include default dimensions
	private PVButton addButton;
	private PVLabel statusLabel;
	private PVPanel dimensionsPanel;
	private PVPanel headerPanel;
	private PVPanel bottomPanel;
	/**
	 * Rows in display order; rebuildSpace appends them to the space in this order, so a row's
	 * index in the space depends on its position here.
	 */
	private  Vector<DimensionRow> dimensions = new Vector<DimensionRow>();


    public DimensionPanel() {
        this(null, true);
    }

	public DimensionPanel(DimensionNameSpace space) {
	    this(space, true);
	    dimensionSpace = space;
	}
	
	public DimensionPanel(DimensionNameSpace space, boolean autoLoad) {
		// Row numbering is reset before any rows are built, so this panel's rows start from a
		// fresh index.
		DimensionRow.resetIndex();
		this.autoLoad  = autoLoad;
		// Must exist before buildHeader, which adds its header row to this panel.
		dimensionsPanel = new PVPanelAdapter();
		buildHeader();
		if( (space != null) && autoLoad)
		{
			// Starts at index 4, so the first four dimensions of the given space get no row; each
			// later one becomes an editable row.
			for(int i=4; i<space.dimension(); i++)
			{
				double defaultValue = space.getDefault(i);
				double low = space.getLowLimit(i);
				double high = space.getHighLimit(i);
				String name = space.getDimensionName(i);
				DimensionRow dr = new DimensionRow(this, defaultValue, low, high, name, STRINGS[15]);
				dimensions.addElement(dr);
				dimensionsPanel.add( dr.getComponent() );
				// During construction the panel has not been added to a container yet, so no
				// Window ancestor is found and this does nothing.
				packWindow();
			}
		}
		// The space must be built before buildLayout, whose refreshTable reads it.
		rebuildSpace();
		buildLayout();
	}
	
	
	
// ----------------------------------------------
	private void rebuildSpace() {
		// A new space each time, so removed or edited rows leave nothing stale behind.
		dimensionSpace = new DimensionNameSpaceAdapter();
		if( autoLoad )
		{
			DimensionNameSpace ds = DefaultDimensionNameSpace.instance();
			for(int i=0; i<ds.dimension(); i++)
			{
				dimensionSpace.setDimensionName(i, ds.getDimensionName(i));
				dimensionSpace.setLimits(i, ds.getLowLimit(i), ds.getHighLimit(i));
				dimensionSpace.setDefault(i, ds.getDefault(i));
			}
		}
		Enumeration e = dimensions.elements();
		for( ; e.hasMoreElements() ; )
		{
			// Rows are appended after the default dimensions, in vector order.
			copyDimension((DimensionRow) e.nextElement());
		}
	}
	protected void message(String text)
	{
		statusLabel.setText(text);
		// Repacks because the new text can change the label's preferred size.
		packWindow();
	}
	
	private void buildLayout() {
		setLayout( new BorderLayout() );
		bottomPanel = new PVPanelAdapter();
		bottomPanel.setLayout(new BorderLayout());
			addButton = JMSL.getViewFactory().createButton(STRINGS[2]); 
			bottomPanel.add(STRINGS[1],addButton.getComponent());
			statusLabel = new PVLabelAdapter("");
			bottomPanel.add(STRINGS[7], statusLabel.getComponent());
		addButton.addActionListener(this);
		add(STRINGS[8], bottomPanel.getComponent());
		// One column with unlimited rows: the header added by buildHeader, then one per
		// DimensionRow.
		dimensionsPanel.setLayout(new GridLayout(0,1));
		add(STRINGS[12], dimensionsPanel.getComponent());
		headerPanel = new PVPanelAdapter();
		// Five columns, so each group of five labels added by refreshTable forms one table row.
		headerPanel.setLayout(new GridLayout(0,5,10,0));
		add(STRINGS[0], headerPanel.getComponent());
		// Needs both headerPanel, created just above, and dimensionSpace, set earlier by
		// rebuildSpace.
		refreshTable();	
	} 
	
	private void buildHeader() {
		// A local panel shadowing the field; it becomes the first row of dimensionsPanel, not the
		// table that refreshTable redraws.
		PVPanel headerPanel = new PVPanelAdapter();
		headerPanel.setLayout(new GridLayout(1,5,10,2));
		headerPanel.add(new PVLabelAdapter("").getComponent());
		headerPanel.add(new PVLabelAdapter(STRINGS[6]).getComponent());
		headerPanel.add(new PVLabelAdapter(STRINGS[3]).getComponent());
		headerPanel.add(new PVLabelAdapter(STRINGS[18]).getComponent());
		headerPanel.add(new PVLabelAdapter(STRINGS[16]).getComponent());
		dimensionsPanel.add(headerPanel.getComponent());
	}

	
	private void refreshTable()
	{
		// Cleared first so repeated refreshes replace the table instead of appending to it.
		headerPanel.removeAll();
		headerPanel.add(new PVLabelAdapter(STRINGS[13]).getComponent() );
		headerPanel.add(new PVLabelAdapter(STRINGS[11]).getComponent() );
		headerPanel.add(new PVLabelAdapter(STRINGS[5]).getComponent() );
		headerPanel.add(new PVLabelAdapter(STRINGS[17]).getComponent() );
		headerPanel.add(new PVLabelAdapter(STRINGS[10]).getComponent() );
		// Five labels per dimension (index, name, default, low, high); a space of 6 dimensions
		// gives 30 labels plus the 5 title labels.
		for(int i=0; i<dimensionSpace.dimension(); i++)
		{
			headerPanel.add(new PVLabelAdapter(i+"").getComponent() );
			String name = dimensionSpace.getDimensionName(i);
			if(name == null)
			{
				headerPanel.add(new PVLabelAdapter(STRINGS[19]).getComponent() );
				// Three filler labels keep a nameless dimension at five cells, so later rows stay
				// aligned with the columns.
				for(int j=0; j<3; j++)
					headerPanel.add(new PVLabelAdapter(STRINGS[14]).getComponent() );
			}
			else
			{
				headerPanel.add(new PVLabelAdapter(name).getComponent() );
				double v = dimensionSpace.getDefault(i);
				headerPanel.add(new PVLabelAdapter(""+v).getComponent() );
				v = dimensionSpace.getLowLimit(i);
				headerPanel.add(new PVLabelAdapter(""+v).getComponent() );
				v = dimensionSpace.getHighLimit(i);
				headerPanel.add(new PVLabelAdapter(""+v).getComponent() );
			}
		}
		packWindow();
	}
	
	private void copyDimension(DimensionRow row) {
			// The current count is used as the index, so each copied row lands right after the
			// dimensions already in the space.
			int di = dimensionSpace.dimension();
			
			dimensionSpace.setDimensionName(di, row.getDimensionName());
			dimensionSpace.setDefault(di, row.getDefaultValue());
			dimensionSpace.setLimits(di, row.getLowLimit(), row.getHighLimit());
	} 



	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// Only the add button is handled; events from other sources are ignored.
		if( source == addButton ) addNewDimension();
	}


	private void packWindow() {
		Component ancestor = getParent();
		// Walks up the parents to the nearest Window; if there is none, packing is skipped.
		while( (ancestor != null) && (!(ancestor instanceof Window) ))
		{
			ancestor = ancestor.getParent();
		}
		if( ancestor instanceof Window)
		{
			((Window)ancestor).pack();
		}
	}
	
	private void addNewDimension() {
		DimensionRow dr = new DimensionRow(this);
		// The row is shown before addDimension, so it is already in the panel when the table is
		// redrawn.
		dimensionsPanel.add( dr.getComponent() );
		addDimension(dr);
		packWindow();
	}
		
	public void addDimension(DimensionRow dr)
	{
		dimensions.addElement(dr);
		rebuildSpace();
		refreshTable();
	}

	public void removeDimension(DimensionRow dr)
	{
		// Removed from both the vector and the panel; the rebuild then gives each later row an
		// index one lower.
		dimensions.remove(dr);
		dimensionsPanel.remove(dr.getComponent() );
		rebuildSpace();
		refreshTable();
		packWindow();
	}

	public DimensionNameSpace getDimensionNameSpace() {
		return dimensionSpace;
	}

	/**
	 * Rebuilds the space from the rows' current values and redraws the table.
	 */
	public void update() {
		rebuildSpace();
		refreshTable();
	}

	void validateAll() throws Exception {
		// Rows are checked in order; rows before a failing one have already been saved and stay
		// saved.
		Enumeration e = dimensions.elements();
		for( ; e.hasMoreElements() ; )
		{
			DimensionRow dr = (DimensionRow) e.nextElement();
			try
			{
				dr.testValidity();
				// Saved only after the test passes, and the table is refreshed after each row.
				dr.saveValues();
				update();
			}
			catch(Throwable t)
			{
				// The failing row goes back to its saved values, the table and status label are
				// updated, and the rethrow stops the loop at this row.
				dr.restoreValues();
				update();
				message(STRINGS[4] + t);
				throw new RuntimeException(STRINGS[9] + t );
			}
		}
	}
	
	private static final String STRINGS[];
	// Decodes the length-prefixed string table, stored in two parts
	static 
	{
	    // Twenty slots, filled in order as strings are decoded.
	    String[] strings = new String[20];
	    int count = 0;
	    String data = "";
	    int dataLength = data.length();
	    int partLength = 5;
	    int pos = -1;
	    int key = 43;
	    boolean secondPart = false;
	    while(dataLength > 0)
	    {
	        // Steps over the length character that prefixes each string, or from -1 to 0 at the
	        // start of a part.
	        pos++;
	        char[] chars = data.substring(pos, pos + partLength).toCharArray();
	        int i = 0;
	        do
	        {
	            int mask;
	            // The mask cycles with period 7 over the character position and is combined with
	            // the part's key, so equal characters at different positions decode differently.
	            switch(i % 7)
	            {
	            case 0:
	                mask = 60;
	                break;
	            case 1:
	                mask = 31;
	                break;
	            case 2:
	                mask = 85;
	                break;
	            case 3:
	                mask = 107;
	                break;
	            case 4:
	                mask = 4;
	                break;
	            case 5:
	                mask = 31;
	                break;
	            default:
	                mask = 124;
	                break;
	            }
	            chars[i] = (char)(chars[i] ^ (key ^ mask));
	            i++;
	        }
	        while(i < chars.length);
	        strings[count++] = new String(chars).intern();
	        pos += partLength;
	        // While data remains, the character at pos gives the length of the next string.
	        if(pos < dataLength)
	        {
	            partLength = data.charAt(pos);
	            continue;
	        }
	        if(secondPart)
	            break;
	        // After the first part, switches to the second part with its own key and starting
	        // length; the secondPart flag ends the loop after it.
	        data = "";
	        dataLength = data.length();
	        partLength = 9;
	        pos = -1;
	        key = 13;
	        secondPart = true;
	    }
	    STRINGS = strings;
	}

}
