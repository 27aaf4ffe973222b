/*
 * Kinds of notice sent to AnimationListener callbacks by notifyListeners.
 */
package alnovio;

enum AnimationEvent {
   ON_ANIMATION_STARTED,
   ON_ANIMATION_FINISHED,
   ON_FRAME_UPDATE;
}
