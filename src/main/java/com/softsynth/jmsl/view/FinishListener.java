/*
 * Button listener that stops the editor's current music shape. It logs a prefixed message with the
 * shape's name and calls finish on it. It then enables the play button and disables the stop
 * button. The shape is fetched from the editor on each event, so it follows whichever shape the
 * editor holds at that moment.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.softsynth.jmsl.MusicShape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishListener extends Object implements ActionListener {
   private final MusicShapeEditor editor;
   private final PVButton playButton;
   private final PVButton stopButton;
       FinishListener(MusicShapeEditor ed, PVButton p, PVButton s) {
           editor = ed;
           playButton = p;
           stopButton = s;
       }
       public void actionPerformed(ActionEvent e) {
           MusicShape ms = editor.getMusicShape();
           System.out.println(MESSAGE_PREFIX + ms.getName());
           ms.finish();
           // Button states change only after finish returns, so play is offered again and stop
           // cannot be pressed a second time.
           playButton.setEnabled(true);
           stopButton.setEnabled(false);
       }

       private static final String MESSAGE_PREFIX;
       // Decodes the message prefix
       static 
       {
           // Each character is XORed with 87 combined with a mask that cycles every seven
           // positions; the length check keeps the do-while from indexing a zero-length array.
           char[] chars = "".toCharArray();
           int i = 0;
           if (chars.length > 0) do
           {
               int mask;
               switch(i % 7)
               {
               case 0:
                   mask = 14;
                   break;
               case 1:
                   mask = 56;
                   break;
               case 2:
                   mask = 43;
                   break;
               case 3:
                   mask = 124;
                   break;
               case 4:
                   mask = 2;
                   break;
               case 5:
                   mask = 72;
                   break;
               default:
                   mask = 15;
                   break;
               }
               chars[i] = (char)(chars[i] ^ (87 ^ mask));
               i++;
           }
           while(i < chars.length);
           MESSAGE_PREFIX = new String(chars).intern();
       }

}
