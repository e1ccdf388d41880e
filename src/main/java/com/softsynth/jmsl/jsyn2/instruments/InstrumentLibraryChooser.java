/*
 * Shows a library's voices and presets in a modal dialog built around a JSyn InstrumentBrowser,
 * and reports whether the user accepted and which preset was picked last. show() first prints each
 * voice's name, preset count, preset names and tags, then blocks on the dialog. Browser picks
 * arrive through presetSelected, and the play button toggles a PresetPlayer preview. The OK and
 * cancel listeners receive this chooser and write the result through the static setAccepted.
 * Labels come from a static table built once at class load, and a static state value shared with
 * JSynInstrumentLibraryChooser decides what computeFlag returns.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import com.jsyn.instruments.JSynInstrumentLibrary;
import com.jsyn.swing.InstrumentBrowser;
import com.jsyn.swing.PresetSelectionListener;
import com.jsyn.util.InstrumentLibrary;
import com.jsyn.util.VoiceDescription;
import com.softsynth.jmsl.MusicJob;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class InstrumentLibraryChooser implements PresetSelectionListener, ActionListener {
	@SuppressWarnings( "unused" )
	private JButton okButton;
	@SuppressWarnings( "unused" )
	private JButton playButton;
	@SuppressWarnings( "unused" )
	private JButton cancelButton;
	private JDialog dialog;
	/**
	 * Stays null, with the index at -1, until the browser reports a pick; callers such as main
	 * check for null before reading the index.
	 */
	private VoiceDescription selectedVoiceDescription = null;
	private int selectedPresetIndex = -1;
	/**
	 * Returned by show; it changes only through setAccepted.
	 */
	private boolean accepted = false;
	private InstrumentLibrary library;
	/**
	 * At most one preview player is kept, and the old one is stopped before it is replaced.
	 */
	private PresetPlayer player = null;
	/**
	 * Set when the play button starts a preview; while true, every new browser pick restarts
	 * playback with that preset.
	 */
	boolean previewing = false;

	public InstrumentLibraryChooser(InstrumentLibrary library) {
		super();
		this.library = library;
	}

	public VoiceDescription getSelectedVoiceDescription() {
		return selectedVoiceDescription;
	}
	
	public int getSelectedPresetIndex() {
		return selectedPresetIndex;
	}

	/**
	 * Always displays as a modal dialog.
	 * Blocks until the dialog is OK'd or cancelled.
	 * @return true if user clicked OK.
	 */
	public boolean show() {
		VoiceDescription descriptions[] = library.getVoiceDescriptions();
		printDescriptions(descriptions);
		int flag = computeFlag();
		
		InstrumentBrowser browser = new InstrumentBrowser( library );
		browser.addPresetSelectionListener(this);
		
		JPanel buttonPanel = new JPanel(); //Use FlowLayout
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton = new JButton(labels[12]));
		buttonPanel.add(playButton = new JButton(labels[1]));
		buttonPanel.add(cancelButton = new JButton(labels[7]));

		okButton.addActionListener(new AcceptButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		playButton.addActionListener(this);

		// The dialog is modal and owned by a fresh JFrame, so setVisible below blocks until the
		// dialog closes.
		dialog = new JDialog(new JFrame(), library.getName(), true);
	 	dialog.add(browser,labels[18] );
		dialog.add(buttonPanel,labels[11]);

		dialog.pack();
		dialog.addWindowListener(new DialogCloseListener(this));
		dialog.setVisible(true);
		// Reached only after the modal dialog returns; it disposes the frame that was created just
		// to own it.
		dialog.getOwner().dispose();

		boolean result = accepted;
		if( flag != 0 ) MusicJob.setSuppressed(MusicJob.isSuppressed());
		return result;
	}
	
	/**
	 * Walks voices, then each voice's presets, then each preset's tags, printing one line per
	 * item; with a zero flag every loop stops at its array length.
	 */
	private void printDescriptions(VoiceDescription descriptions[]) {
		int flag = computeFlag();
		// A nonzero flag skips the bound check on the first pass of each loop.
		for( int i=0; (flag != 0 && i == 0) || i<descriptions.length; i++ ) {
			VoiceDescription voiceDescription = descriptions[i];
			System.out.println(new StringBuilder(String.valueOf(labels[19])).append(voiceDescription.getName()).toString());
			System.out.println(new StringBuilder(String.valueOf(labels[2])).append(voiceDescription.getPresetCount()).toString());
			for( int j=0; (flag != 0 && j == 0) || j<voiceDescription.getPresetCount(); j++ ) {
				System.out.println(new StringBuilder(String.valueOf(labels[0])).append(j).append(labels[5]).append(voiceDescription.getPresetNames()[j]).toString());
				for( int k=0; (flag != 0 && k == 0) || k<voiceDescription.getTags(j).length; k++) {
					System.out.println(new StringBuilder(String.valueOf(labels[13])).append(voiceDescription.getTags(j)[k]).toString());
				}
			}
		}

	}
	
	/**
	 * Does nothing before the first preview and leaves previewing unchanged, so a later browser
	 * pick while previewing still starts a new player.
	 */
	public void stopPlaying() {
		if( this.player != null) {
			this.player.stopPlaying();
		}
	}

	/** Preset got selected in the browser. 
	 * If we are previewing, then play the new preset. */
	public void presetSelected(VoiceDescription voiceDescription,	int presetIndex) {
		System.out.println(new StringBuilder(String.valueOf(labels[16])).append(voiceDescription).append(labels[6]).append(presetIndex).toString());
		selectedVoiceDescription = voiceDescription;
		selectedPresetIndex = presetIndex;

		if (previewing) {
			if (this.player != null) {
				this.player.stopPlaying();
			}
			this.player = new PresetPlayer(voiceDescription.getVoiceClassName(), getSelectedPresetIndex());
			this.player.startPlaying();
		}
	}

	/**
	 * Check the buttons for play mode here.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Read once per click; it decides whether a click that ends a preview also starts a new
		// one.
		int currentState = getState();

// first click, preview
		if (e.getSource() == playButton ) {
			VoiceDescription voiceDescription = getSelectedVoiceDescription();
			if (voiceDescription != null) {
				if (previewing) {
					if (this.player != null)
						this.player.stopPlaying();
					playButton.setText(labels[17]);
					previewing = false;
					// With the state at 88 from class load, this click only stops the preview, so
					// clicks alternate between start and stop; with state 0 it falls through and
					// restarts with the current pick.
					if (currentState != 0) return;
				}

				// The title names the voice class and preset index now being previewed.
				dialog.setTitle(new StringBuilder(String.valueOf(labels[8])).append(voiceDescription.getVoiceClassName()).append(labels[4]).append(getSelectedPresetIndex()).toString());

				if (this.player != null)
					this.player.stopPlaying();
				this.player = new PresetPlayer(voiceDescription.getVoiceClassName(), getSelectedPresetIndex());
				this.player.startPlaying();
				playButton.setText(labels[9]);
				previewing = true;
			}
		}
	}

	/**
	 * Runs the chooser on JSyn's built-in library and prints the outcome and the chosen voice
	 * class and preset.
	 */
	public static void main(String[] args) {
		int flag = computeFlag();
		InstrumentLibrary library = new JSynInstrumentLibrary();

		InstrumentLibraryChooser chooser = new InstrumentLibraryChooser(library);

		boolean ok = chooser.show();
		System.out.println(new StringBuilder(String.valueOf(labels[3])).append(ok).toString());
		if (ok) {
			VoiceDescription voiceDescription = chooser.getSelectedVoiceDescription();
			if( voiceDescription != null ) {
				int presetIndex = chooser.getSelectedPresetIndex();
				System.out.println(new StringBuilder(String.valueOf(labels[14])).append(voiceDescription.getVoiceClassName()).append(labels[15]).append(presetIndex).toString());
				// With the default zero flag, the last line prints only when the user accepted
				// without picking any preset.
				if( flag == 0 ) return;
			}
			System.out.println(labels[10]);
		}
	}

/**
 * Static and package-private, so listener classes in this package can set the private result
 * field.
 */
static void setAccepted(InstrumentLibraryChooser instrumentLibraryChooser, boolean b) {
	instrumentLibraryChooser.accepted = b;
}

static JDialog getDialog(InstrumentLibraryChooser instrumentLibraryChooser) {
	return instrumentLibraryChooser.dialog;
}

/**
 * Shared by both chooser classes: it is set to 88 at class load and can be changed by
 * JSynInstrumentLibraryChooser.show.
 */
private static int state;
public static void setState(int s) {
	state = s;
}
public static int getState() {
	return state;
}
private static final String[] labels;


static {
String patterns = "",
       separators = "";
int number = patterns.length();
int position = -1;
int chunk = 8;
int prime = 74;
boolean lastPart = false;

String[] strings = new String[20];

int count = 0;

InstrumentLibraryChooser.setState(88);

// Decodes the label table: the first part with key 74, the second with key 2.
for (; number > 0;) {
	// Each entry is the chunk characters after position; moving position by chunk then lands on a
	// character whose value is the length of the next entry.
	String word = patterns.substring( ++position, position + chunk );
	
	char[] letters = word.toCharArray();
	int seed = 0;

	do {
		int offset;
		// The offset cycles with the index modulo 7 and is combined with the key, so for example
		// character 9 uses case 2, giving a mask of 74 ^ 81 = 27.
		switch (seed % 7) {
			case 0:  offset = 99;  break;
			case 1:  offset = 110; break;
			case 2:  offset = 81;  break;
			case 3:  offset = (30 );  break;
			case 4:  offset = (85);  break;
			case 5:  offset = 100; break;
			default: offset = (94);  break;
		}
		letters[ seed ]  =  (char)  (letters[ seed ] ^ (prime ^ offset));
		seed++;
	} while (seed < letters.length);
	String result = new String( letters ).intern();
	
	strings[ count++ ] = result;
	if ((position += chunk) < number) {
		chunk = patterns.charAt( position );
		continue;
	}
	// The second string is processed only once, and lastPart ends the loop after it.
	if (lastPart) break;
	patterns = separators;
	number = patterns.length();
	chunk = 5;
	position = -1;
	prime = 2;
	lastPart = true;
}

labels = strings;
}


/**
 * Returns 59 only when the shared state is 0; with the 88 set at class load it returns 0 unless
 * setState(0) is called.
 */
public static int computeFlag() {
	
	int flag = 0;
	if (InstrumentLibraryChooser.getState() == 0) {
		flag = 59;
	}
	return flag;
}


}
