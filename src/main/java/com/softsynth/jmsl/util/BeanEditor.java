/*
 * Builds a dialog that edits a bean's properties. A BeanInspector supplies matched getter and
 * setter pairs, and each pair becomes a BeanPropertyPanel row in a two-column grid, with four
 * buttons below that all route through actionPerformed. Apply writes every row into the bean,
 * calls buildFromAttributes when the bean is AttributeBuildable, then notifies the EditListener.
 * Reset rolls each row back and re-applies. OK and Cancel apply or reset, close the dialog and
 * report the outcome to an optional BooleanListener. Errors from any button are printed and shown
 * in an Alert.
 */
package com.softsynth.jmsl.util;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.EditListener;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.view.Alert;
import com.softsynth.jmsl.view.PVDialogAdapter;
import com.softsynth.jmsl.view.PVFrameAdapter;
import com.softsynth.jmsl.view.PVPanelAdapter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**A customized PVDialog editor for JavaBeans.
*/
public class BeanEditor extends PVDialogAdapter implements ActionListener
{
	private Object bean;
	private BeanInspector inspector;
	/**
	 * One BeanPropertyPanel per matched property, in the inspector's pair order; apply, reset and
	 * setValue all walk this list.
	 */
	private Vector rows;
	private PVButton okButton, applyButton, resetButton, cancelButton;
	private EditListener editListener;
	private BooleanListener booleanListener;
	/**
	 * Computed once in the constructor; when true, apply calls buildFromAttributes after writing
	 * the rows, and each row is built knowing it.
	 */
	private boolean isBuildable;
	/**
	 * Set only by ok (true) or cancel (false), just before being passed to the BooleanListener.
	 */
	private boolean accepted;
    /**
     * Shared by all editors and created once in the static initializer, from a table entry, in
     * plain style at size 11.
     */
    static Font buttonFont;
	private static final String[] strings;
	// Decode the obfuscated string table.
	static {
		final String[] proto = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = (char) 5;
		int offset = -1;
		int shift = 22;
		boolean secondPass = false;
		while (packedLength > 0) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 47;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 96;
						break;
					case 3:
						key = 92;
						break;
					case 4:
						key = 112;
						break;
					case 5:
						key = 27;
						break;
					default:
						key = 113;
						break;
				}
				// Each char is XORed with the pass shift combined with a key picked by the char's
				// position modulo seven.
				chars[j] = (char) (chars[j] ^ (shift ^ key));
				j++;
			} while (j < chars.length);
			proto[count++] = new String(chars).intern();
			// The char right after a segment holds the next segment's length; when the packed text
			// runs out, the second pass starts with a new shift, and after that pass the loop
			// ends.
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPass) break;
			// the remaining strings come from a second packed string with another shift
			packed = "";
			packedLength = packed.length();
			segmentLength = (char) 5;
			offset = -1;
			shift = 95;
			secondPass = true;
		}
		strings = proto;
		buttonFont = new Font(strings[9], 0, 11);
	}
	
	/**
	 * Non-modal editor with no BooleanListener.
	 */
	public BeanEditor(Frame f, EditListener editListener, Object bean) throws ClassNotFoundException, IllegalAccessException, java.lang.reflect.InvocationTargetException
	{
		this(f,editListener,bean,false);
	}

	/**
	 * Editor with the chosen modality and no BooleanListener.
	 */
	public BeanEditor(Frame f, EditListener editListener, Object bean, boolean modal) throws ClassNotFoundException, IllegalAccessException, java.lang.reflect.InvocationTargetException
	{
		this(f,editListener,bean,modal,null);
	}

	/**
	 * The bean must be non-null, since its toString becomes the title and its class is the one
	 * inspected.
	 */
	public BeanEditor(Frame f, EditListener editListener, Object bean, boolean modal, BooleanListener booleanListener) throws ClassNotFoundException, IllegalAccessException, java.lang.reflect.InvocationTargetException
	{
		super( f, modal );
		setFrameLayout( new BorderLayout() );
		
		setTitle(bean.toString());
		this.bean = bean;
		this.editListener = editListener;
		this.booleanListener = booleanListener;
		inspector = new BeanInspector();
		inspector.setClassName( bean.getClass().getName() );

		// Tests the bean against AttributeBuildable as loaded through JMSLClassLoader; the result
		// decides whether apply calls buildFromAttributes.
		isBuildable = (JMSLClassLoader.load(AttributeBuildable.class.getName())).isInstance(bean);
		
		// Order matters: pruneMethods pairs up the lists that buildAccessorsAndMutators has just
		// filled.
		inspector.buildAccessorsAndMutators();
		inspector.pruneMethods();
		
		PVPanel beanEditorInner = new PVPanelAdapter();
		// Zero rows means as many rows as needed, two columns wide, with a 10-pixel horizontal
		// gap.
		beanEditorInner.setLayout( new GridLayout(0, 2, 10, 0) );
		
		rows = new Vector();
		Enumeration methods = inspector.getAccMutHolders().elements();
		while (methods.hasMoreElements()) {
		 	AccMutHolder amh = (AccMutHolder) methods.nextElement();
			BeanPropertyPanel row = new BeanPropertyPanel(amh,bean,isBuildable);
			beanEditorInner.add(row.getComponent());
			rows.addElement(row);
		}
		add(strings[3], beanEditorInner.getComponent());
		
		// Create Button Panel
		PVPanel beanEditorBottom = new PVPanelAdapter();
		beanEditorBottom.setLayout( new FlowLayout() );
		// Buttons come from the JMSL view factory, which main sets to a Swing factory before
		// building an editor.
		applyButton = JMSL.getViewFactory().createButton(strings[4]);
		beanEditorBottom.add(applyButton.getComponent());
		resetButton = JMSL.getViewFactory().createButton(strings[6]);
		beanEditorBottom.add(resetButton.getComponent());
		okButton = JMSL.getViewFactory().createButton(strings[2]);
		beanEditorBottom.add(okButton.getComponent());
		cancelButton = JMSL.getViewFactory().createButton(strings[1]);
		beanEditorBottom.add(cancelButton.getComponent());
		
		applyButton.setFont( buttonFont );
		resetButton.setFont( buttonFont );
		okButton.setFont( buttonFont );
		cancelButton.setFont( buttonFont );
		
		add(strings[0],beanEditorBottom.getComponent());

		// Sizes the dialog to fit all rows and buttons.
		pack();

		// All four buttons share this listener; actionPerformed tells them apart by the event
		// source.
		okButton.addActionListener( this );
		applyButton.addActionListener( this );
		resetButton.addActionListener( this );
		cancelButton.addActionListener( this );

		if (!MusicJob.isNotSuppressed()) return;
	}

	/**
	 * Applies first; if apply throws, the dialog stays open and the BooleanListener is not called.
	 */
	void ok() throws Exception
	{
		apply();
		setVisible(false);
		dispose();
		accepted = true;
		if (booleanListener != null) booleanListener.booleanSelected(this, accepted);
	}
	
	/**
	 * Pushes every row's value into the bean, then lets the bean rebuild itself, then notifies the
	 * EditListener, so the listener sees the rebuilt bean.
	 */
	void apply() throws Exception
	{
		Enumeration rowElements = rows.elements();
		while (rowElements.hasMoreElements()) {
			BeanPropertyPanel row = (BeanPropertyPanel) rowElements.nextElement();
			row.setValue();
		}
		// buildFromAttributes
		try {
			if (isBuildable) ((AttributeBuildable) bean).buildFromAttributes();
		} catch (Exception e) {
			throw e;
		}
		try {
			if (editListener != null) editListener.objectEdited(bean);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Rolls every row back, then applies, so the restored values also reach the bean and the
	 * EditListener.
	 */
	void reset() throws Exception
	{
		Enumeration rowElements = rows.elements();
		while (rowElements.hasMoreElements()) {
			BeanPropertyPanel row = (BeanPropertyPanel) rowElements.nextElement();
			row.rollback();
		}
		apply();
	}
	
	/**
	 * Like ok but resets instead of applying; if reset throws, the dialog stays open and accepted
	 * is left unchanged.
	 */
	void cancel() throws Exception
	{
		reset();
		setVisible(false);
		dispose();
		accepted = false;
		if (booleanListener != null) booleanListener.booleanSelected(this, accepted);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try {
			Object source = e.getSource();
			
			try {
				if (source == okButton) {
					ok();
				}
			} catch (Exception ex) {
				throw ex;
			}
			try {
				if (source == resetButton) {
					reset();
				}
			} catch (Exception ex) {
				throw ex;
			}
			try {
				if (source == cancelButton) {
					cancel();
				}
			} catch (Exception ex) {
				throw ex;
			}
			if (source == applyButton) {
				apply();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showError("" + ex);
		}
	}

	/**
	 * Passes value to every row whose property name equals property, so rows sharing a name are
	 * all updated. If no row matches, for example setValue("x", "3") with no row named x, it
	 * throws an Exception whose message is a table prefix followed by x.
	 */
	public void setValue(String property, String value) throws Exception
	{
		boolean propertyFound = false;
		
		Enumeration e = rows.elements();
		while (e.hasMoreElements()) {
			BeanPropertyPanel bpp = (BeanPropertyPanel) e.nextElement();
			if (!bpp.getProperty().equals(property)) continue;
			
			bpp.setValue(value);
			propertyFound = true;
		}
		
		if (!propertyFound) {
			throw new Exception(new StringBuilder(strings[5]).append(property).toString());
		}
	}
	
	void showError(String text)
	{
		// Shows text in an Alert titled by a table entry.
		Alert a = new Alert();
		a.alert(strings[7],text);
	}

	// test
	public static void main(String[] args)
	{
		try {
			JMSL.setViewFactory(new com.lorvolix.portview.swing.ViewFactorySwing());
			Object bean = new SampleBean();
			PVFrame f = new PVFrameAdapter();
			f.addWindowListener( new CloseWindowListener() );
			f.setSize(300,200);
			f.setVisible(true);
			BeanEditor editor = new BeanEditor( (Frame) f.getComponent(), null, bean );
			editor.setVisible(true);
		} catch (Exception e) {
			System.out.println( strings[8] + e );
			e.printStackTrace();
		}
	}
}
