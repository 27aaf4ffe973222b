package alnovio;

/**
 * Hears how an action or a permission request ended; a listener takes the outcomes it needs.
 */
public interface ActionListener
{
	default void onSuccess()
	{
	}

	default void onFailure()
	{
	}

	default void onCancel()
	{
	}

	default void onCanceled()
	{
	}

	default void onPermissionsGranted()
	{
	}

	default void onPermissionsAlreadyGranted()
	{
	}

	default void onPermissionDenied()
	{
	}
}
