package com.softsynth.jmsl.jsyn2.instruments;

import static org.junit.Assert.*;

import com.jsyn.instruments.JSynInstrumentLibrary;
import com.jsyn.instruments.NoiseHit;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.swing.InstrumentBrowser;
import com.jsyn.unitgen.LineOut;
import com.softsynth.jmsl.jsyn2.JSyn2TestSupport;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InstrumentLibraryChooserTest
{
    static InstrumentBrowser findBrowser(Container container)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof InstrumentBrowser)
            {
                return (InstrumentBrowser) c;
            }
            if (c instanceof Container && findBrowser((Container) c) != null)
            {
                return findBrowser((Container) c);
            }
        }
        return null;
    }

    /** Run show() of a chooser (it blocks while its modal dialog is up), pick in the dialog, then close it. */
    static boolean showAndPick(Callable<Boolean> show, Callable<JDialog> dialog, final int voice,
            final int preset, final Runnable close) throws Exception
    {
        FutureTask<Boolean> shown = new FutureTask<Boolean>(show);
        new Thread(shown).start();
        JDialog d = null;
        for (int i = 0; i < 500 && (d == null || !d.isShowing()); i++)
        {
            Thread.sleep(10);
            d = dialog.call();
        }
        assertNotNull("dialog shown", d);
        final InstrumentBrowser browser = findBrowser(d.getContentPane());
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                browser.select(voice, preset);
                close.run();
            }
        });
        return shown.get();
    }

    @Test
    public void chooserReturnsPickedVoiceAndPreset() throws Exception
    {
        final InstrumentLibraryChooser chooser = new InstrumentLibraryChooser(new JSynInstrumentLibrary());
        boolean ok = showAndPick(() -> chooser.show(), () -> InstrumentLibraryChooser.getDialog(chooser), 1, 2,
                () -> new AcceptButtonListener(chooser).actionPerformed(null));
        assertTrue(ok);
        assertEquals(SubtractiveSynthVoice.class.getName(), chooser.getSelectedVoiceDescription().getVoiceClassName());
        assertEquals(2, chooser.getSelectedPresetIndex());
    }

    @Test
    public void jsynChooserReturnsPickedVoiceAndPreset() throws Exception
    {
        final JSynInstrumentLibraryChooser chooser = new JSynInstrumentLibraryChooser();
        boolean ok = showAndPick(() -> chooser.show(), () -> JSynInstrumentLibraryChooser.getDialog(chooser), 3, 1,
                () -> new AcceptButtonListener2(chooser).actionPerformed(null));
        assertTrue(ok);
        assertEquals(NoiseHit.class.getName(), chooser.getSelectedVoiceDescription().getVoiceClassName());
        assertEquals(1, chooser.getSelectedPresetIndex());
    }

    /** Cancel answers false; a preview started in the dialog is stopped with it. */
    @Test
    public void cancelStopsPreviewAndAnswersFalse() throws Exception
    {
        final InstrumentLibraryChooser chooser = new InstrumentLibraryChooser(new JSynInstrumentLibrary());
        boolean ok = showAndPick(() -> chooser.show(), () -> InstrumentLibraryChooser.getDialog(chooser), 0, 0,
                () -> {
                    chooser.previewing = true;
                    chooser.presetSelected(chooser.getSelectedVoiceDescription(), 1); // plays the preset
                    new CancelButtonListener(chooser).actionPerformed(null);
                });
        assertFalse(ok);
        assertEquals(1, chooser.getSelectedPresetIndex());
        Object player = JSyn2TestSupport.field(chooser, "player");
        assertEquals(Boolean.FALSE, JSyn2TestSupport.field(player, "playing"));
        assertNull(((LineOut) JSyn2TestSupport.field(player, "lineOut")).getSynthesizer());
    }
}
