/*
 * Extends the standard dimension names with a fifth dimension, "message", that carries the kind of
 * Max message. The standard names, limits and defaults are copied over first, so dimension 4 is
 * added after them and a new note defaults to the play message.
 */
package com.softsynth.jmsl.max;

import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpaceAdapter;

/**
 * Dimensions of a MaxInstrument: the four standard ones, then dimension 4,
 * which MaxInstrument sets to the message type (MAX_INS_OFF ... MAX_INS_PLAY).
 * More dimensions can be added.
 */
public class MaxDimensionNameSpace extends DimensionNameSpaceAdapter
{
	public MaxDimensionNameSpace()
	{
		DimensionNameSpace standard = DefaultDimensionNameSpace.instance();
		// Copies every standard dimension unchanged, so indices 0 to 3 keep the meanings they have
		// for other instruments.
		for (int i = 0; i < standard.dimension(); i++)
		{
			setDimensionName(i, standard.getDimensionName(i));
			setLimits(i, standard.getLowLimit(i), standard.getHighLimit(i));
			setDefault(i, standard.getDefault(i));
		}
		// Index 4 assumes the standard set has four dimensions. Its limits span the message type
		// constants, and its default is MAX_INS_PLAY.
		setDimensionName(4, "message");
		setLimits(4, MaxInstrument.MAX_INS_OFF, MaxInstrument.MAX_INS_PLAY);
		setDefault(4, MaxInstrument.MAX_INS_PLAY);
	}
}
