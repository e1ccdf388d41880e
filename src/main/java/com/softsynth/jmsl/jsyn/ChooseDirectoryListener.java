/*
 * Opens a folder chooser at the directory stored under JSynMixer's record-directory key. On
 * approval it shows the absolute path in the label and stores it under the same key, so the next
 * chooser starts there. Cancelling changes nothing.
 */
package com.softsynth.jmsl.jsyn;

import com.lorvolix.portview.PVLabel;
import com.softsynth.jmsl.JMSL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/** Lets the user choose the folder a JSynMixer records into; shows it in the label and keeps it as a preference. */
class ChooseDirectoryListener implements ActionListener
{
	private final PVLabel directoryLabel;

	ChooseDirectoryListener(JSynMixer mixer, PVLabel directoryLabel)
	{
		this.directoryLabel = directoryLabel;
	}

	public void actionPerformed(ActionEvent event)
	{
		String key = JSynMixer.getRecordDirectoryKey();
		JFileChooser chooser = new JFileChooser(JMSL.getPreference(key));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// With no parent, the dialog is not tied to any window.
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
		{
			String directory = chooser.getSelectedFile().getAbsolutePath();
			directoryLabel.setText(directory);
			JMSL.setPreference(key, directory);
		}
	}
}
