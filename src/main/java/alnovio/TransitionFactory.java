package alnovio;

public class TransitionFactory 
{
	/**
	 * Both methods return the ng.a result built with the given time. The With variant uses the
	 * three-argument ng.c when interpolation is null.
	 */
	public static mu createScaleInAnimation(mv actor, int time, float duration) 
	{
		actor.d(actor.o()/2f, actor.p()/2f);
		return ng.a(time, ng.a(
				ng.c(0, 1, duration), ng.c(1, 1, duration)));
	}
	
	public static mu createScaleInAnimationWith(mv actor, int time, float duration, mu sequenceTween, la interpolation) 
	{
		actor.d(actor.o()/2f, actor.p()/2f);
		return ng.a(time, ng.a(
				ng.c(0, 1, duration), sequenceTween, 
				interpolation != null ? ng.c(1f, 1f, duration, interpolation) : ng.c(1f, 1f, duration)));
	}
	
	public static mu createOscillation(float duration) 
	{
		return ng.c(ng.a(
				ng.a(duration), ng.b(duration)));
	}
}
