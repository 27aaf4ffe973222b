package alnovio;

/**
 * The type of a GameMessage. Its id is the R.id.enum_* of its enum, which is also its category.
 */
public interface MessageType
{
	String getLabel();

	default int getId()
	{
		return getResourceId();
	}

	default int getResourceId()
	{
		return getId();
	}

	default int getTypeId()
	{
		return getId();
	}

	default int getEnumId()
	{
		return getId();
	}

	default int getEnumTypeId()
	{
		return getId();
	}

	default int getGroupId()
	{
		return getId();
	}

	default int getMacroType()
	{
		return getId();
	}

	default int getCategoryId()
	{
		return getId();
	}

	default int getCategory()
	{
		return getId();
	}

	default int getGroup()
	{
		return getId();
	}

	default String getName()
	{
		return getLabel();
	}

	default String getTypeName()
	{
		return getLabel();
	}
}
