/*
 * Loading milestones, carried by TaskState as its micro type.
 */
package alnovio;

public enum LoadStep
{
  PROFILE_IMAGE_READY, MUST_DOWNLOADS_READY, GAME_SETTING_READY;
}
