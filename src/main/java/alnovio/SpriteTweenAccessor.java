package alnovio;

public class SpriteTweenAccessor implements l<mv>
{
	public SpriteTweenAccessor()
	{
	}

	/** Writes the values of the given tween type and returns how many were written */
	@Override
	public int a(mv target, int tweenType, float[] returnValues)
	{
		// Types 1 and 2 write two values and type 3 writes four, so returnValues needs room for
		// four.
		switch (tweenType)
		{
			case 1:
				returnValues[0] = target.m();
				returnValues[1] = target.n();
				return 2;
			case 2:
				returnValues[0] = target.w();
				returnValues[1] = target.x();
				return 2;
			case 3:
				returnValues[0] = target.z().u;
				returnValues[1] = target.z().v;
				returnValues[2] = target.z().w;
				returnValues[3] = target.z().x;
				return 4;
			default:
				// -1 marks an unsupported tween type; returnValues is left untouched.
				return -1;
		}
	}

	@Override
	public void b(mv target, int tweenType, float[] newValues)
	{
		// Unknown types are ignored; newValues must hold as many entries as a() reports for the
		// same type.
		switch (tweenType)
		{
			case 1:
				target.b(newValues[0]);
				target.c(newValues[1]);
				break;
			case 2:
				target.e(newValues[0], newValues[1]);
				break;
			case 3:
				target.b(newValues[0], newValues[1], newValues[2], newValues[3]);
				break;
		}
	}
}
