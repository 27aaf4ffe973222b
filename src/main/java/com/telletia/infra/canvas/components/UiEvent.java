package com.telletia.infra.canvas.components;

/**
 * Event kinds used as keys for addEventListener and dispatchEvent.
 */
public class UiEvent{
	
		public enum Event {
			/**dispatched on touch of the screen*/TOUCH,
			/**dispatched Ui click, user will dispatch using "dispatchEvent(UiEvent.Event.CLICK, myTarget)"*/CLICK,
			/**dispatched once in every frame*/ENTER_FRAME,
			/**dispatched when a ui element added to stage*/ADD_TO_STAGE,
			/**dispatched when a ui element remove from stage*/REMOVE_FROME_STAGE,
			/**dispatched when a ui element change size (width and/or height)*/SIZE_CHANGED,
			/**dispatched when a StageView finish loading every thing and the GUI is initlized*/INITLIZED}

}
