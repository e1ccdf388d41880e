/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.swing;

import com.jsyn.util.InstrumentLibrary;
import com.jsyn.util.VoiceDescription;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists: the voices of a library and the presets of the selected voice.
 * Selecting a preset tells the PresetSelectionListeners.
 */
public class InstrumentBrowser extends JPanel
{
	private final JList<VoiceDescription> voiceList;
	private final JList<String> presetList;
	private final List<PresetSelectionListener> listeners = new ArrayList<PresetSelectionListener>();

	public InstrumentBrowser(InstrumentLibrary library)
	{
		super(new GridLayout(1, 2));
		voiceList = new JList<VoiceDescription>(library.getVoiceDescriptions());
		voiceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		presetList = new JList<String>();
		presetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		voiceList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				VoiceDescription voice = voiceList.getSelectedValue();
				presetList.setListData(voice == null ? new String[0] : voice.getPresetNames());
			}
		});
		presetList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				VoiceDescription voice = voiceList.getSelectedValue();
				int presetIndex = presetList.getSelectedIndex();
				if (!e.getValueIsAdjusting() && voice != null && presetIndex >= 0)
				{
					for (PresetSelectionListener listener : new ArrayList<PresetSelectionListener>(listeners))
					{
						listener.presetSelected(voice, presetIndex);
					}
				}
			}
		});
		add(new JScrollPane(voiceList));
		add(new JScrollPane(presetList));
	}

	public void addPresetSelectionListener(PresetSelectionListener listener)
	{
		listeners.add(listener);
	}
}
