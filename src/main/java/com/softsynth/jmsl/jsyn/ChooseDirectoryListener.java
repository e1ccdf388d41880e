package com.softsynth.jmsl.jsyn;

import com.lorvolix.portview.PVLabel;
import com.softsynth.jmsl.JMSL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/** Lets the user choose the folder a JSynMixer records into; shows it in the label and keeps it as a preference. */
class ChooseDirectoryListener implements ActionListener
{
	final JSynMixer mixer;
	private final PVLabel directoryLabel;

	ChooseDirectoryListener(JSynMixer mixer, PVLabel directoryLabel)
	{
		this.mixer = mixer;
		this.directoryLabel = directoryLabel;
	}

	public void actionPerformed(ActionEvent event)
	{
		String key = JSynMixer.getRecordDirectoryKey();
		String directory = (key == null) ? null : JMSL.getPreference(key);
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
		{
			directory = chooser.getSelectedFile().getAbsolutePath();
			directoryLabel.setText(directory);
			if (key != null)
			{
				JMSL.setPreference(key, directory + java.io.File.separator);
			}
		}
	}
}
