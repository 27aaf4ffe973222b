/*
 * Receives StringProtocolConnector's incoming messages and its failures: code 2 from reading, code
 * 1 from sending.
 */
package com.telletia.infra.conn;

public interface IStringProtocolListener
{
	public void stringProtocolResponse(StringProtocolBundle[] messages);

	public void connectionProblem(Exception e, int errorConnection);
}
