/*
 * A dispatch event that carries one LoadStep as its micro type, along with public delay, count and
 * order fields; its macro type is always 0.
 */
package alnovio;

public class TaskState extends DispatchEvent
{
  public long delayMillis;
  public int count;
  public int order;

  @Override
  public Enum getMicroType()
  {
    return getStep();
  }

  public TaskState(LoadStep step)
  {
    super(step);
  }

  @Override
  public int getDispatchMacroType()
  {
    return 0;
  }

  public LoadStep getStep()
  {
    return (LoadStep)super.getMicroType();
  }
}
