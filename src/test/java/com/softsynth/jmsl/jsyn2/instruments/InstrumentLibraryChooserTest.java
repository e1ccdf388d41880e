/*
 * Drives the modal instrument library choosers from a test thread. showAndPick runs show() on a
 * background thread and polls until the dialog appears. Then, on the event thread, it selects a
 * voice and a preset in the dialog's two lists and fires accept, cancel or a window close;
 * show()'s answer comes back through a FutureTask. The cancel and close tests first start a
 * preview, then read the private player state to confirm that playback stopped and the instrument
 * was unplugged from the line out.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import static org.junit.Assert.*;

import com.jsyn.instruments.JSynInstrumentLibrary;
import com.jsyn.instruments.NoiseHit;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.softsynth.jmsl.jsyn2.JSyn2TestSupport;
import com.softsynth.jmsl.jsyn2.JSynSimpleUnitVoiceInstrument;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InstrumentLibraryChooserTest
{
    /** The lists in the container, in order: the browser's voice list, then its preset list. */
    static List<JList<?>> findLists(Container container, List<JList<?>> lists)
    {
        // Searches depth first in component order; the children of a JList are not searched.
        for (Component c : container.getComponents())
        {
            if (c instanceof JList)
            {
                lists.add((JList<?>) c);
            }
            else if (c instanceof Container)
            {
                findLists((Container) c, lists);
            }
        }
        return lists;
    }

    /** Run show() of a chooser (it blocks while its modal dialog is up), pick in the dialog, then close it. */
    static boolean showAndPick(Callable<Boolean> show, Callable<JDialog> dialog, final int voice,
            final int preset, final Runnable close) throws Exception
    {
        // show() blocks until the modal dialog closes, so it runs on its own thread and its answer
        // is collected at the end.
        FutureTask<Boolean> shown = new FutureTask<Boolean>(show);
        new Thread(shown).start();
        JDialog d = null;
        // Polls every 10 ms, up to 500 times (about 5 seconds), until the dialog exists and is
        // showing; the getter can answer null before show() has created it.
        for (int i = 0; i < 500 && (d == null || !d.isShowing()); i++)
        {
            Thread.sleep(10);
            d = dialog.call();
        }
        assertNotNull("dialog shown", d);
        final List<JList<?>> lists = findLists(d.getContentPane(), new ArrayList<JList<?>>());
        // Selections and the close action run on the event dispatch thread, as Swing components
        // require, and invokeAndWait holds the test until they are done.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // lists.get(0) is the voice list and lists.get(1) the preset list, in the order
                // findLists collects them.
                lists.get(0).setSelectedIndex(voice);
                lists.get(1).setSelectedIndex(preset);
                close.run();
            }
        });
        // Blocks until show() returns; an exception thrown inside show() comes out here wrapped in
        // an ExecutionException.
        return shown.get();
    }

    @Test
    public void chooserReturnsPickedVoiceAndPreset() throws Exception
    {
        final InstrumentLibraryChooser chooser = new InstrumentLibraryChooser(new JSynInstrumentLibrary());
        // Voice index 1 in this library is SubtractiveSynthVoice, and preset index 2 is picked;
        // the accept listener closes the dialog with a true answer.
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
        // This chooser lists voices in its own order, where index 3 is NoiseHit.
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
                    // previewing is set directly so that the next call starts a preview of preset
                    // 1 before cancel is pressed.
                    chooser.previewing = true;
                    chooser.presetSelected(chooser.getSelectedVoiceDescription(), 1); // plays the preset
                    new CancelButtonListener(chooser).actionPerformed(null);
                });
        assertFalse(ok);
        // The preset chosen during the preview is kept even though cancel answers false.
        assertEquals(1, chooser.getSelectedPresetIndex());
        Object player = JSyn2TestSupport.field(chooser, "player");
        assertEquals(Boolean.FALSE, JSyn2TestSupport.field(player, "playing"));
        LineOut lineOut = (LineOut) JSyn2TestSupport.field(player, "lineOut");
        JSynSimpleUnitVoiceInstrument instrument = (JSynSimpleUnitVoiceInstrument) JSyn2TestSupport.field(player, "instrument");
        // After the stop, the preview instrument's first output no longer feeds the player's line
        // out.
        assertFalse(((UnitOutputPort) instrument.getOutput(0)).isConnectedTo(0, lineOut.input, 0));
    }

    /** Closing the dialog with the window's close control stops the preview too. */
    @Test
    public void windowCloseStopsPreview() throws Exception
    {
        final InstrumentLibraryChooser chooser = new InstrumentLibraryChooser(new JSynInstrumentLibrary());
        boolean ok = showAndPick(() -> chooser.show(), () -> InstrumentLibraryChooser.getDialog(chooser), 0, 0,
                () -> {
                    chooser.previewing = true;
                    chooser.presetSelected(chooser.getSelectedVoiceDescription(), 1); // plays the preset
                    JDialog d = InstrumentLibraryChooser.getDialog(chooser);
                    // Dispatched on the event thread, WINDOW_CLOSING reaches the dialog's window
                    // listeners just as a real close would.
                    d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
                });
        assertFalse(ok);
        assertEquals(Boolean.FALSE, JSyn2TestSupport.field(JSyn2TestSupport.field(chooser, "player"), "playing"));
    }
}
