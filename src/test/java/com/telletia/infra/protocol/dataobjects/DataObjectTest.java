/*
 * Parses wire strings with StringProtocol.parse and builds data objects from them, each reading
 * its keys under a given prefix such as "Account." or "Elements0.". The tests check that
 * percent-escaped values decode, that nested objects read deeper prefixes, and that a list takes
 * its count from Elements.~Count while the caller builds each item from its index. They also check
 * that an absent optional key stays null and that a missing or empty required key throws a
 * ProtocolException named after the full key.
 */
package com.telletia.infra.protocol.dataobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.telletia.holdem.protocol.dataobjects.TableHeaderData;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;

import org.junit.Test;

/** The old stack reads its messages into data objects: escaped values, prefixes, lists, required keys. */
public class DataObjectTest
{
	@Test
	public void loginInfoFillsTheAccount() throws Exception
	{
		// %7C decodes to | and %25 decodes to %, so a value can hold the separator and the escape
		// character themselves.
		StringProtocol st = StringProtocol.parse("~Type=LoginInfo|SessionId=s1|Account.AccountId=a7|Account.Name=Live%7Cpoker|"
				+ "Account.ImageUrl=Avatars/a.png|Account.Balance=19980|Account.Rank=1|Account.DiamondsBalance=3|"
				+ "Account.LastAchievement.Url=Goods/vip.png|Account.RegistrationProccess=0%25|"
				+ "Account.UpperExperienceLevel=49|Account.LowerExperienceLevel=0|Account.Experience=5");
		AccountInfoData account = new AccountInfoData(st, "Account.", new EnumWrapperGen(EnumWrapperGen.DataTypes.ACCOUNT_INFO));

		assertEquals("Live|poker", account.name);
		assertEquals(19980L, account.balance);
		assertEquals("0%", account.registrationProccess);
		assertEquals("Goods/vip.png", account.lastAchievement.url);
		// UpperExperienceLevel=49 lands in maximumRankLevel, and position stays -1 because no key
		// sets it.
		assertEquals(49L, account.maximumRankLevel);
		assertEquals(-1, account.position);
		assertEquals(EnumWrapperGen.DataTypes.ACCOUNT_INFO, account.getEWrapper().getEnum());
		assertEquals(DataObject.MicroEvents.DATA, account.getMicroType());
	}

	@Test
	public void listHeaderAndNestedElements() throws Exception
	{
		StringProtocol st = StringProtocol.parse("~Type=List|~Name=Tables|Elements.~Count=2|Elements.Title=Cash|"
				+ "Elements0.TableId=t0|Elements0.Name=A|Elements0.SeatCount=9|Elements0.PlayersCount=1|Elements0.SmallBlind=5|"
				+ "Elements0.BigBlind=10|Elements0.BuyInMin=100|Elements0.BuyInMax=1000|"
				+ "Elements1.TableId=t1|Elements1.Name=B|Elements1.SeatCount=5|Elements1.PlayersCount=0|Elements1.SmallBlind=50|"
				+ "Elements1.BigBlind=100|Elements1.BuyInMin=1000|Elements1.BuyInMax=10000");
		DataObjectList list = new DataObjectList(st, null);
		// The caller sizes the array from the count (2) and builds each element from its indexed
		// prefix, Elements0. and Elements1..
		list.list = new TableHeaderData[list.count];
		for (int i = 0; i < list.count; i++)
		{
			list.list[i] = new TableHeaderData(st, "Elements" + i + ".", null);
		}

		assertEquals("Cash", list.title);
		TableHeaderData[] tables = (TableHeaderData[]) list.getList();
		assertEquals("t1", tables[1].tableId);
		assertEquals(5, tables[1].seatCount);

		// Goods sit one level below the category: the prefix Elements0. plus Goods0. gives keys
		// such as Elements0.Goods0.Name.
		GoodsCategoryData goods = new GoodsCategoryData(StringProtocol.parse(
				"Elements0.Title=Foods|Elements0.Goods.~Count=1|Elements0.Goods0.Id=25|Elements0.Goods0.Name=Icecream|"
						+ "Elements0.Goods0.Price=1|Elements0.Goods0.Currency=6|Elements0.Goods0.BigImageUrl=Goods/i.png"), "Elements0.", null);
		assertEquals("Icecream", goods.goods[0].name);
		// No SmallImageUrl key is sent, so the field stays null.
		assertNull(goods.goods[0].smallImageUrl);
	}

	@Test
	public void missingOrEmptyRequiredKeyRejectsTheMessage() throws Exception
	{
		try
		{
			new DataObjectList(StringProtocol.parse("~Type=List|~Name=Rooms"), null);
			fail("a list needs its count");
		}
		catch (ProtocolException e)
		{
			// The exception message is the full key that was missing.
			assertEquals("Elements.~Count", e.getMessage());
		}
		try
		{
			// Address= is present but empty, and it is rejected in the same way as an absent key.
			new ServerInfoData(StringProtocol.parse("Name=S1|Address=|Port=9400"), "", null);
			fail("an empty address counts as missing");
		}
		catch (ProtocolException e)
		{
			assertEquals("Address", e.getMessage());
		}
	}
}
