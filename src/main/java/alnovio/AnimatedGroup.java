/*
 * Extends a scene2d group with frame animations loaded on demand, an optional particle effect and
 * a queue of actions that waits for setup. Each act runs setupContent once isSetupNeeded returns
 * true, then the scene actions, then the queued PendingActions, then the effect. Animations are
 * registered as AnimationState entries keyed by id and by DrawLayer. Playing one starts an asset
 * load whose callback builds the Animation. draw paints the BEHIND entries, then the children and
 * the effect, then the IN_FRONT entries, and disposes entries that have run out. The static
 * skippedIds list is shared by every instance.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.SnapshotArray;

public abstract class AnimatedGroup extends Group implements Named, Disposable {
   /**
    * Created lazily by getEventHandler.
    */
   private EventHandler eventHandler;
   /**
    * Registered states keyed by id. The first state registered for an id is kept and later ones
    * with the same id are ignored. The map is null until the first registration and again after
    * clearAnimations.
    */
   HashMap<String, AnimationState> animations;
   /**
    * The same states grouped by DrawLayer in registration order, walked by drawLayer.
    */
   private HashMap<DrawLayer, ArrayList<AnimationState>> animationsByLayer;
   /**
    * Set by ensureSetup after setupContent. While it is false, queueAction defers actions.
    */
   private boolean ready = false;
   // ids whose finished animations are kept instead of being disposed
   private static LinkedList<String> skippedIds;
   /**
    * Fixed effect position from setEffectPosition. Null keeps the effect centered on the group.
    */
   private Vector2 position;
   /**
    * True from startEffect until the effect reports complete. Only while it is true is the effect
    * updated and drawn.
    */
   private boolean effectActive;
   /**
    * Set after the deferred queue has run once. resetReady clears it, so the queue is flushed
    * again after the next setup.
    */
   private boolean queueFlushed = false;
   /**
    * Actions queued before setup. startQueuedActions runs them once and then clears the list.
    */
   private ArrayList<PendingAction> deferredActions = new ArrayList();
   /**
    * Ids whose animations start together. checkAllLoaded holds them back until every one has
    * loaded.
    */
   List<String> autoStartIds;
   /**
    * Ids seen by checkAllLoaded since the last complete set.
    */
   private List<String> pendingIds;
   private boolean keepAlive = false;
   private ParticleEffect effect;

   /**
    * Polled by every act while the group is not ready. The first true result triggers
    * setupContent.
    */
   public abstract boolean isSetupNeeded();

   public abstract void setupContent();

   /**
    * getContentX and getContentY become both the position and the origin once setup has run.
    */
   public abstract float getContentX();

   public abstract float getContentY();

   @Override
   public Stage getStage() {
      // The cast throws ClassCastException if the group sits on a stage that is not a ScreenStage.
      return this.getAnimatedScene();
   }

   public void loadAnimation(String animation) {
      this.loadEffect(animation, (StorageLocation)null);
   }

   public void loadEffect(String animation, StorageLocation location) {
      // A non-null location picks the effect from that storage. The effect is only loaded here and
      // does not start until startEffect.
      if (location != null) {
         this.effect = GameAssetManager.resolveCurrent().getEffect(animation, location);
      } else {
         this.effect = GameAssetManager.resolveCurrent().getEffect(animation);
      }

   }

   @Override
   public void addActor(Actor child) {
      if (child != null) {
         // As in libGDX 1.5, a child added again moves to the top.
         if (child.getParent() == this) {
            super.removeActor(child, false);
         }
         super.addActor(child);
      }

   }

   @Override
   public void addActorBefore(Actor child, Actor alignTo) {
      // The child is inserted only when the check on getChildren() passes. Otherwise an error is reported
      // and nothing is added.
      if (!this.getChildren().contains(child, true)) {
         BaseApplication.reportError(new Throwable());
      } else {
         super.addActorBefore(child, alignTo);
      }
   }

   @Override
   public boolean removeActor(Actor child) {
      boolean retValue = true;
      if (child != null) {
         // A nested group's animations are released before it is detached. A null child returns
         // true and changes nothing.
         if (child instanceof AnimatedGroup) {
            ((AnimatedGroup)child).disposeAllAnimations();
         }

         retValue = super.removeActor(child);
      }

      return retValue;
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // Painting order: BEHIND animations, children, the active effect, then IN_FRONT animations.
      this.drawLayer(batch, DrawLayer.BEHIND);

      try {
         super.draw(batch, parentAlpha);
      } catch (Exception e) {
         BaseApplication.reportError(e, new String[]{"Failed drawing DPGroup - will retry on next Frame"});
         // If the children fail to draw, the effect and the IN_FRONT layer are also skipped for
         // this frame.
         return;
      }

      if (this.effectActive) {
         this.effect.draw(batch);
      }

      this.drawLayer(batch, DrawLayer.IN_FRONT);
   }

   private void drawLayer(Batch batch, DrawLayer layer) {
      if (this.animationsByLayer != null) {
         ArrayList<AnimationState> layerAnimations = this.animationsByLayer.get(layer);
         if (layerAnimations != null) {
            for (AnimationState animation : layerAnimations) {
               // A true result means the animation has run out. disposeAnimation clears its state
               // but keeps it registered, so it stops drawing until it is played again.
               if (this.drawAnimation(batch, animation)) {
                  this.disposeAnimation(animation.id);
               }
            }
         }
      }

   }

   @Override
   public void act(float delta) {
      try {
         // Setup comes first so that the deferred actions below find the content it created. Those
         // actions run after the children have acted.
         this.ensureSetup();
         super.act(delta);
         this.startQueuedActions();
         this.updateEffect(delta);
      } catch (Exception e) {
         // Any failure in the frame is reported and swallowed, so the next act tries again.
         BaseApplication.reportError(e, new String[]{e.getMessage()});
      }

   }

   private void updateEffect(float delta) {
      if (this.effect != null) {
         // Without setEffectPosition the effect sits at getX() + getWidth()/2, getY() + getHeight()/2. For example, 100
         // and 40 give 120.
         if (this.position != null) {
            this.effect.setPosition(this.position.x, this.position.y);
         } else {
            this.effect.setPosition(this.getX() + this.getWidth() / 2.0F, this.getY() + this.getHeight() / 2.0F);
         }

         if (this.effectActive) {
            this.effect.update(delta);
            if (this.effect.isComplete()) {
               this.effectActive = false;
            }
         }
      }

   }

   private void startQueuedActions() {
      // Runs only once per setup. Actions queued after that run at once through queueAction.
      if (this.deferredActions != null && this.ready && !this.queueFlushed) {
         this.runDeferredActions();
         this.queueFlushed = true;
      }

   }

   private void ensureSetup() {
      if (!this.ready && this.isSetupNeeded()) {
         this.setupContent();
         this.setPosition(this.getContentX(), this.getContentY());
         this.setOrigin(this.getContentX(), this.getContentY());
         this.ready = true;
      }

   }

   private void runDeferredActions() {
      Iterator<PendingAction> iterator = this.deferredActions.iterator();

      while(iterator.hasNext()) {
         PendingAction action = iterator.next();
         action.run();
      }

      // Cleared after the loop so that each action runs only once.
      this.deferredActions.clear();
   }

   @Override
   public void dispose() {
      // Disposes the animations and the effect, then every Disposable child. The children stay
      // attached to the group.
      this.clearActions();
      this.clearAnimations();
      if (this.effect != null) {
         this.effect.dispose();
      }

      SnapshotArray<Actor> actors = this.getChildren();
      if (actors != null && actors.size > 0) {
         Iterator<Actor> iterator = actors.iterator();

         while(iterator.hasNext()) {
            Actor child = iterator.next();
            this.disposeObject(child);
         }
      }

   }

   public void disposeObject(Object value) {
      if (value != null && value instanceof Disposable) {
         ((Disposable)value).dispose();
      }

   }

   public void setEffectPosition(float x, float y) {
      this.position = new Vector2(x, y);
   }

   public void startEffect() {
      if (this.effect != null) {
         // Without a loaded effect the call does nothing.
         this.effectActive = true;
         this.effect.start();
      }

   }

   public void stopAllAnimations() {
      this.setAnimationsEnabled(false);
   }

   /**
    * No AnimationState is touched. Instead it fires the click listeners of the group and of each
    * descendant: nested AnimatedGroups recurse, and other children go through setChildEnabled.
    */
   public void setAnimationsEnabled(boolean isEnabled) {
      this.setChildEnabled(this, isEnabled);
      Iterator<Actor> iterator = this.getChildren().iterator();

      while(iterator.hasNext()) {
         Actor child = iterator.next();
         if (child instanceof AnimatedGroup) {
            ((AnimatedGroup)child).setAnimationsEnabled(isEnabled);
         } else {
            this.setChildEnabled(child, isEnabled);
         }
      }

   }

   public void queueAction(PendingAction action) {
      // Before setup the action is stored and run by the first act after setup. An action equal to
      // one already queued is dropped.
      if (this.isReady()) {
         action.run();
      } else if (!this.deferredActions.contains(action)) {
         this.deferredActions.add(action);
      }

   }

   private void setChildEnabled(Actor actor, boolean isEnabled) {
      Array listeners = actor.getListeners();

      for(int i = 0; i < listeners.size; ++i) {
         // With isEnabled true, every listener fires. With false, only listeners on touchable
         // actors fire. ClickHandlers get onRelease, ClickListeners get clicked with a null event
         // at 0, 0, and other listeners are left alone.
         if (isEnabled || actor.isTouchable()) {
            if (listeners.get(i) instanceof ClickHandler) {
               ((ClickHandler)listeners.get(i)).onRelease();
            } else if (listeners.get(i) instanceof ClickListener) {
               ((ClickListener)listeners.get(i)).clicked(null, 0.0F, 0.0F);
            }
         }
      }

   }

   public boolean isReady() {
      return this.ready;
   }

   public void resetReady() {
      // Makes setupContent run again on the next act in which isSetupNeeded returns true.
      this.ready = false;
      this.queueFlushed = false;
   }

   @Override
   public void setColor(Color bounds) {
      // Splits the Color into its r, g, b and a components.
      this.setColor(bounds.r, bounds.g, bounds.b, bounds.a);
   }

   @Override
   public void setColor(float x, float y, float width, float height) {
      super.setColor(x, y, width, height);
   }

   public void layoutChildren(float x, float y, float width, float height) {
      // Sets this group's color and passes the same four values to every descendant: nested
      // AnimatedGroups recurse, and other children get setColor.
      this.setColor(x, y, width, height);
      Iterator<Actor> iterator = this.getChildren().iterator();

      while(iterator.hasNext()) {
         Actor child = iterator.next();
         if (child instanceof AnimatedGroup) {
            AnimatedGroup group = (AnimatedGroup)child;
            group.layoutChildren(x, y, width, height);
         } else {
            child.setColor(x, y, width, height);
         }
      }

   }

   public void layoutChildrenFromBounds(Color bounds) {
      this.layoutChildren(bounds.r, bounds.g, bounds.b, bounds.a);
   }

   @Override
   public final void dispatch(MessageType messageType, GameMessage event, Object data) {
      // The data argument is dropped. Subclasses react through handleEvent.
      this.handleEvent(messageType, event);
   }

   protected void handleEvent(MessageType messageType, GameMessage event) {
   }

   @Override
   public String getName() {
      // Every instance of one subclass returns the same name.
      return this.getClass().getSimpleName();
   }

   private void createEventHandler() {
      this.eventHandler = new AnimatedGroupEventHandler(this);
   }

   public EventHandler getEventHandler() {
      // Created on the first request and reused afterwards. It forwards events to onEventReceived.
      if (this.eventHandler == null) {
         this.createEventHandler();
      }

      return this.eventHandler;
   }

   protected void onEventReceived(DispatchEvent event) {
   }

   public void addAnimation(float duration, String path, DrawLayer layer) {
      // -2.14748365E9F equals (float) Integer.MIN_VALUE and marks position and size as unset.
      // Drawing then uses the frame size and getX(), getY().
      this.addAnimationAt(duration, path, layer, -2.14748365E9F, -2.14748365E9F);
   }

   public void addAnimationAt(float duration, String path, DrawLayer layer, float x, float y) {
      this.addAnimationFull(duration, path, layer, x, y, -2.14748365E9F, -2.14748365E9F);
   }

   public void addAnimationFull(float duration, String path, DrawLayer layer, float x, float y, float width, float height) {
      // A new state has no id, so id and path are both set to the given path. A second animation
      // with an already registered path is ignored by registerAnimation.
      AnimationState animation = new AnimationState(this);
      if (animation.id == null) {
         animation.path = path;
         animation.id = path;
      }

      animation.stateTime = 0.0F;
      animation.duration = duration;
      animation.x = x;
      animation.y = y;
      animation.width = width;
      animation.height = height;
      animation.layer = layer;
      // Registering only stores the state. Nothing loads until playAnimation.
      this.registerAnimation(animation);
   }

   public void registerAnimation(AnimationState animation) {
      ArrayList<AnimationState> layerAnimations;
      // The maps are created lazily here, so registering also works after clearAnimations.
      if (this.animations == null) {
         this.animations = new HashMap();
      }

      if (this.animationsByLayer == null) {
         this.animationsByLayer = new HashMap();
      }

      // An id left null falls back to the path.
      if (animation.id == null) {
         animation.id = animation.path;
      }

      if (!this.animations.containsKey(animation.id)) {
         this.animations.put(animation.id, animation);
         if (!this.animationsByLayer.containsKey(animation.layer)) {
            layerAnimations = new ArrayList();
            layerAnimations.add(animation);
            this.animationsByLayer.put(animation.layer, layerAnimations);
         } else {
            layerAnimations = this.animationsByLayer.get(animation.layer);
            layerAnimations.add(animation);
         }
      }

   }

   public void disposeAllAnimations() {
      if (this.animations != null && this.animations.size() != 0) {
         Iterator<String> iterator = this.animations.keySet().iterator();

         while(iterator.hasNext()) {
            String animationId = iterator.next();
            this.disposeAnimation(animationId);
         }
      }

   }

   public void disposeAnimation(String id) {
      if (this.animations != null && this.animations.get(id) != null) {
         AnimationState animation = this.animations.get(id);
         // Releases the loaded atlas, then cancels a pending load callback so that it cannot
         // rebuild the animation, then resets the state. The entry stays in both maps and can be
         // played again.
         if (animation.loadedPath != null) {
            GameAssetManager.resolveCurrent().unloadPath(animation.loadedPath, false);
            animation.loadedPath = null;
         }

         if (animation.callback != null) {
            animation.callback.cancel();
            animation.callback = null;
         }

         this.resetAnimation(id);
      }

   }

   @Override
   public boolean remove() {
      this.clearActions();
      // Actions are cleared before detaching and animations are disposed afterwards, whether or
      // not the group had a parent.
      boolean removed = super.remove();
      this.disposeAllAnimations();
      return removed;
   }

   public void resetAnimations() {
      if (this.animations != null) {
         Iterator<AnimationState> iterator = this.animations.values().iterator();

         while(iterator.hasNext()) {
            AnimationState animation = iterator.next();
            this.clearState(animation);
         }
      }

   }

   public void resetAnimation(String id) {
      if (this.animations != null && this.animations.size() != 0) {
         this.clearState(this.animations.get(id));
      }

   }

   public void playAll() {
      // A null id makes playAnimationOption load every registered animation.
      this.playAnimation((String)null);
   }

   public void playAnimation(String id) {
      this.playAnimationOption(id, false);
   }

   public void playAnimationOption(String id, boolean forceReplay) {
      // Does nothing before the first registration or after clearAnimations.
      if (this.animations != null) {
         if (forceReplay) {
            // A forced replay marks the id in the shared skippedIds list, so when the animation
            // ends it is kept and drawn instead of being disposed. restartAnimation removes the
            // mark.
            this.addSkippedId(id);
         }

         if (id != null) {
            // Only a load starts here. The Animation itself is built later, in
            // AnimationLoadCallback.
            this.loadAnimationAsync(id);
         } else {
            Iterator<AnimationState> iterator = this.animations.values().iterator();

            while(iterator.hasNext()) {
               AnimationState animation = iterator.next();
               this.loadAnimationAsync(animation.id);
            }
         }

      }
   }

   public void addSkippedId(String id) {
      // The list is static, so a mark set by one group applies to animations with the same id in
      // every group.
      if (skippedIds == null) {
         skippedIds = new LinkedList();
      }

      if (!skippedIds.contains(id)) {
         skippedIds.add(id);
      }

   }

   public void addAutoStartId(String id) {
      // Ids listed here wait for each other in AnimationLoadCallback before starting.
      if (this.autoStartIds == null) {
         this.autoStartIds = new ArrayList();
      }

      if (!this.autoStartIds.contains(id)) {
         this.autoStartIds.add(id);
      }

   }

   private void clearState(AnimationState state) {
      // Drops the Animation, the finished flag and the loaded path, but leaves the loop counts as
      // they are.
      state.animation = null;
      state.finished = false;
      state.loadedPath = null;
   }

   private void loadAnimationAsync(String id) {
      // The id travels as callback data so that the callback can find the state again.
      LoadingAnimationCallback callback = new AnimationLoadCallback(this);
      callback.setCallbackData(id);
      this.setAnimationListener(id, callback);
   }

   public void setAnimationListener(String animationId, LoadingAnimationCallback callBack) {
      // A null callback is replaced by an AnimationTextureCallback, which records the loaded path
      // but builds no Animation.
      if (callBack == null) {
         callBack = this.createTextureCallback(animationId);
      }

      // The id must already be registered. The callback is stored on the state so that
      // disposeAnimation can cancel it.
      AnimationState animation = this.animations.get(animationId);
      animation.callback = callBack;
      GameAssetManager.resolveCurrent().loadInto(animation.path, callBack);
   }

   private LoadingAnimationCallback createTextureCallback(String id) {
      LoadingAnimationCallback callback = new AnimationTextureCallback(this);
      callback.setCallbackData(id);
      return callback;
   }

   protected void startAutoStartAnimations() {
      // Expects autoStartIds to be non-null, which AnimationLoadCallback checks before calling.
      Iterator<String> iterator = this.autoStartIds.iterator();

      while(iterator.hasNext()) {
         String id = iterator.next();
         this.startLoadedAnimation(id);
      }

   }

   protected boolean checkAllLoaded(String id) {
      if (this.pendingIds == null) {
         this.pendingIds = new ArrayList();
      }

      if (!this.pendingIds.contains(id)) {
         this.pendingIds.add(id);
      }

      // Example: with autoStartIds [a, b], loading a returns false and keeps [a]. Loading b then
      // returns true and empties the list for the next round.
      boolean retValue = false;
      if (this.pendingIds.containsAll(this.autoStartIds)) {
         this.pendingIds.clear();
         retValue = true;
      }

      return retValue;
   }

   void startLoadedAnimation(String id) {
      if (this.animations != null && this.animations.get(id) != null) {
         AnimationState animation = this.animations.get(id);
         // The atlas must already be loaded under the animation's path. Each of its regions
         // becomes one frame lasting duration seconds, in playMode.
         TextureAtlas loaded = GameAssetManager.resolveCurrent().getTexture(animation.path);
         // Resetting the time and the finished flag lets drawAnimation report the start again when
         // the loop count allows it.
         animation.stateTime = 0.0F;
         animation.finished = false;
         animation.animation = new Animation<TextureRegion>(animation.duration, loaded.getRegions(), animation.playMode);
         this.initLoops(animation);
      } else {
         BaseApplication.reportError(new Throwable(), new String[]{"startTheLoadedAnimation if arrives here after 7.09 investigate - should not happed: " + this.animations + " animationId: " + id});
      }

   }

   private void initLoops(AnimationState state) {
      // Integer.MIN_VALUE in remainingLoops means unset, and only then is it filled from loops, so
      // a replay keeps the count that was already decremented. Endless animations
      // (Integer.MAX_VALUE) keep it unset.
      if (state.loops != Integer.MAX_VALUE && state.remainingLoops == Integer.MIN_VALUE) {
         state.remainingLoops = state.loops;
      }

   }

   private boolean drawAnimation(Batch spriteBatch, AnimationState animation) {
      boolean toBeDisposed = false;
      if (animation.animation != null) {
         // The start is reported only on the first draw of a pass, while stateTime is still 0, and
         // only while remainingLoops equals loops. Replays that have spent loops therefore report
         // nothing, and endless animations never match because remainingLoops stays
         // Integer.MIN_VALUE.
         boolean animationJustStarted = animation.listeners != null && animation.stateTime == 0.0F && animation.remainingLoops == animation.loops;
         if (animationJustStarted) {
            this.notifyListeners(animation, AnimationEvent.ON_ANIMATION_STARTED);
         }

         // Time advances by the frame delta from Gdx.graphics, not by the delta passed to act.
         animation.stateTime += Gdx.graphics.getDeltaTime();
         if (animation.listeners != null) {
            this.notifyListeners(animation, AnimationEvent.ON_FRAME_UPDATE);
         }

         TextureRegion currentFrame = animation.animation.getKeyFrame(animation.stateTime);
         // The filter is set again on every drawn frame.
         currentFrame.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
         // unset sizes and positions fall back to the frame size and the group position
         float w = (animation.width == -2.14748365E9F ? currentFrame.getRegionWidth() : animation.width) * animation.scale;
         float h = (animation.height == -2.14748365E9F ? currentFrame.getRegionHeight() : animation.height) * animation.scale;
         spriteBatch.draw(currentFrame, animation.x == -2.14748365E9F ? this.getX() : animation.x, animation.y == -2.14748365E9F ? this.getY() : animation.y, w, h);
         boolean finishedNow = animation.listeners != null && animation.animation.isAnimationFinished(animation.stateTime) && !animation.finished;
         // Loop example: with loops 2, remainingLoops starts at 2. Ends with 2 and then 1 left
         // each take one off and request a reload. The end with 0 left takes the else branch,
         // which sets finished and reports it. Endless animations always replay.
         boolean finished = animation.animation.isAnimationFinished(animation.stateTime) && (animation.loops == Integer.MAX_VALUE || finishedNow && animation.remainingLoops > 0);
         if (finished) {
            if (animation.loops != Integer.MAX_VALUE) {
               --animation.remainingLoops;
            }

            this.playAnimation(animation.id);
            // playAnimation only starts a load, so the state is kept while the replay loads.
            toBeDisposed = false;
         } else {
            if (finishedNow) {
               animation.finished = true;
               // Resetting to Integer.MIN_VALUE lets initLoops fill the count again when the
               // animation is played later.
               animation.remainingLoops = Integer.MIN_VALUE;
               this.notifyListeners(animation, AnimationEvent.ON_ANIMATION_FINISHED);
            }

            if (animation.animation == null) {
               toBeDisposed = this.isFinished(animation);
            } else {
               toBeDisposed = this.isFinished(animation);
            }
         }
      }

      return toBeDisposed;
   }

   private boolean isFinished(AnimationState animation) {
      boolean toBeDisposed = false;
      if (animation.animation != null) {
         // Animations marked by a forced replay are never disposed here, and neither are endless
         // ones. All others go once the Animation reports its end.
         boolean skip = skippedIds != null && skippedIds.size() > 0 && skippedIds.contains(animation.id);
         if (skip) {
            toBeDisposed = false;
         } else {
            toBeDisposed = animation.loops == Integer.MAX_VALUE ? false : animation.animation.isAnimationFinished(animation.stateTime);
         }
      }

      return toBeDisposed;
   }

   public void restartAnimation(String id) {
      // Clearing the skip mark first lets the animation be disposed normally once it ends again.
      if (skippedIds != null && skippedIds.size() > 0) {
         skippedIds.remove(id);
      }

      this.disposeAnimation(id);
   }

   public void addAnimationListener(String id, AnimationListener listener) {
      // Queued until setup, because the id is looked up in animations when the action runs.
      this.queueAction(new AddAnimationListenerAction(this, id, listener));
   }

   public void addGlobalListener(AnimationListener listener) {
      // Attaches to whichever state the animations HashMap yields first, which follows hash order
      // rather than registration order.
      this.queueAction(new AddFirstAnimationListenerAction(this, listener));
   }

   public void addListener(AnimationListener listener) {
      this.addGlobalListener(listener);
   }

   public void addListener(PendingAction action) {
      this.queueAction(action);
   }

   public void addChild(Actor child) {
      this.addActor(child);
   }

   public void setChildBounds(float r, float g, float b, float a) {
      this.layoutChildren(r, g, b, a);
   }

   public void clearAnimations() {
      // After this, animations is null, and playAnimation does nothing until an animation is
      // registered again.
      this.disposeAllAnimations();
      if (this.animations != null) {
         this.animations.clear();
         this.animations = null;
      }

      if (this.animationsByLayer != null) {
         this.animationsByLayer.clear();
         this.animationsByLayer = null;
      }

   }

   private void notifyListeners(AnimationState animation, AnimationEvent event) {
      Iterator<AnimationListener> iterator = animation.listeners.iterator();

      while(iterator.hasNext()) {
         AnimationListener listener = iterator.next();
         switch(event) {
         case ON_ANIMATION_STARTED:
            listener.onAnimationStarted(animation.id);
            break;
         case ON_FRAME_UPDATE:
            // duration is the per-frame time given to Animation, so this value counts frames: with
            // duration 0.1 and stateTime 0.25 it is 2.5.
            listener.onFrameUpdate(animation.id, animation.stateTime / animation.duration);
            break;
         case ON_ANIMATION_FINISHED:
            listener.onAnimationFinished(animation.id);
         }
      }

   }

   public ScreenStage getAnimatedScene() {
      return (ScreenStage)super.getStage();
   }

   public void disposeAndClear() {
      // Detaches the group and releases its animations first, then disposes the effect and the
      // Disposable children.
      this.remove();
      this.dispose();
   }

   /** Lays out again after the content changed; groups with their own layout override it. */
   public void refresh() {
   }
}
