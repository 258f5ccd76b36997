/*
 * Client stubs for the remote "SignatureSuperBackGround" service, shared as one instance returned
 * by get(). Each operation has three parts: a static pack method that serializes the arguments
 * into a sized byte array, an instance method that passes those bytes to invoke and then calls the
 * matching static unpack method, and a shorter overload that supplies a default timeout and retry.
 * Unpack methods write results into caller-supplied holder and list arguments. The int they return
 * is the status: the transport retcode, the response flag, or -90006 when the reply cannot be
 * parsed.
 */
package com.belrebex.protocol.signaturesrv;

import com.belrebex.base.component.aace.e.d_2;
import com.belrebex.base.component.aace.e.g;
import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.protocol.signaturestruct.AddOrgDealInfo;
import com.belrebex.protocol.signaturestruct.Operator;
import com.belrebex.protocol.signaturestruct.OrgDealList;
import com.belrebex.protocol.signaturestruct.SigOrgAuthInfo;
import com.belrebex.protocol.signaturestruct.SigOrgAuthList;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SignatureSuperBackGroundClient extends a_2 {
	/**
	 * Guards only the creation step in get(); reads of an already built instance do not take it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * volatile so that a thread reading this field outside the lock sees a fully constructed
	 * instance.
	 */
	private static volatile SignatureSuperBackGroundClient uniqInstance = null;
		
	public static SignatureSuperBackGroundClient get() {
		// Fast path: after the first construction, callers return here without locking.
		if(uniqInstance != null) {
			return uniqInstance;
		}
		
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the instance
		// between the first check and acquiring the lock.
		if(uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		
		uniqInstance = new SignatureSuperBackGroundClient();
		uniqLock_.unlock();
		
		return uniqInstance;
	}
			
	public static byte[] __packGetOrgAuthListByPage(int pageNo, int pageSize, long lastSeq) {
		c_2 packer = new c_2();
		// The leading 4 equals the number of single-byte writes below (the field count plus three
		// tags); the rest is the encoded size of each value.
		byte[] buf = new byte[(4
						+ c_2.c(pageNo)
						+ c_2.c(pageSize)
						+ c_2.a(lastSeq)
						)
		];
		
		// The buffer is attached before anything is written, and this same array is what the
		// method returns.
		packer.b(buf);	
		
		// field count
		packer.b((byte) 3);

		// body
		packer.b((byte) 2);
		// The int fields use d and are sized with c, while the long lastSeq uses b and is sized
		// with a; the same pairing recurs in every pack method.
		packer.d(pageNo);

		packer.b((byte) 2);
		packer.d(pageSize);

		packer.b((byte) 2);
		packer.b(lastSeq);
		return buf;
	}
	
	public static int __unpackGetOrgAuthListByPage(ResponseNode rspnode, d_2 count, ArrayList<SigOrgAuthList> list, g out) {
		// A nonzero transport retcode is returned before any parsing, so count, list and out are
		// left untouched.
		int retcode = rspnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		
		c_2 packer = new c_2();
		packer.a(rspnode.getRspdata());
		int response_flag;
		try {
			// The response flag is read first; if even that fails, the result is -90006.
			response_flag = packer.g();
		} catch (PackException e) {
			// pack error
			return -90006;
		}
		try {
			{
				// The reply must carry at least the three fields read below: count, list and out.
				if (packer.c() < 3) 
					throw new PackException(3, "PACK_LENGTH_ERROR");

				// Before each value is read, its tag is compared with the expected one: 2 goes
				// with int and long values, 3 with strings, 4 with lists and 6 with nested
				// structures.
				if (!c_2.a(packer.k().a, (byte) 2))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				count.a(packer.g());
				
				if (!c_2.a(packer.k().a, (byte) 4))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				int len = packer.g();
				// Caps the element count before ensureCapacity, so a corrupt or negative length
				// fails as a length error instead of forcing a huge allocation.
				if(len>10485760 || len< 0)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				// Items are appended, so entries already in the list stay in front. If parsing
				// fails partway, the items read so far, and count, remain set.
				list.ensureCapacity(len);
				for(int idx=0; idx<len; idx++) {
					SigOrgAuthList item = new SigOrgAuthList();
					item.unpackData(packer);
					list.add(item);
				}

				if (!c_2.a(packer.k().a, (byte) 3))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				out.a(packer.j());
				
				return  response_flag;
			}
		} catch (PackException e) {
			// A parse failure still reports a nonzero response flag. For example, flag 5 with a
			// bad tag returns 5, and flag 0 with a bad tag returns -90006.
			if(response_flag != 0)
				return response_flag;
			else
				return -90006;
		}
	}

	public int getOrgAuthListByPage(int pageNo, int pageSize, long lastSeq, d_2 count, ArrayList<SigOrgAuthList> list, g out) {
		// Defaults are a 6000 ms timeout and retry enabled.
		return this.getOrgAuthListByPage(pageNo, pageSize, lastSeq, count, list, out, 6000, true);
	}
	
	public int getOrgAuthListByPage(int pageNo, int pageSize, long lastSeq, d_2 count, ArrayList<SigOrgAuthList> list, g out, int timeoutMs, boolean retry) {
		ResponseNode rspnode;
		// Sends the service name, method name, packed request, timeout and retry flag through
		// invoke, then decodes the reply.
		rspnode = this.invoke("SignatureSuperBackGround", "getOrgAuthListByPage",
				__packGetOrgAuthListByPage( pageNo,  pageSize,  lastSeq),
				timeoutMs,
				retry
		);

		return __unpackGetOrgAuthListByPage( rspnode, count, list, out);
	}
			
	public static byte[] __packAddOrgAuth(long orgId, Operator operator, SigOrgAuthInfo info) {
		c_2 packer = new c_2();
		// Here the two structures report their own encoded sizes through size(), which must match
		// what their packData writes.
		byte[] buf = new byte[(4
						+ c_2.a(orgId)
						+ operator.size()
						+ info.size()
						)
		];
		
		packer.b(buf);	
		
		// field count
		packer.b((byte) 3);

		// body
		packer.b((byte) 2);
		packer.b(orgId);

		packer.b((byte) 6);
		operator.packData(packer);

		packer.b((byte) 6);
		info.packData(packer);
		return buf;
	}
	
	/**
	 * Unlike the other unpack methods, count here is the fully qualified a_2 type, and it is
	 * filled from a tag-1 value read with d.
	 */
	public static int __unpackAddOrgAuth(ResponseNode rspnode, com.belrebex.base.component.aace.e.a_2 count, g out) {
		int retcode = rspnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		
		c_2 packer = new c_2();
		packer.a(rspnode.getRspdata());
		int response_flag;
		try {
			response_flag = packer.g();
		} catch (PackException e) {
			// pack error
			return -90006;
		}
		try {
			{
				if (packer.c() < 2) 
					throw new PackException(3, "PACK_LENGTH_ERROR");

				if (!c_2.a(packer.k().a, (byte) 1))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				count.a(packer.d());
				
				if (!c_2.a(packer.k().a, (byte) 3))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				out.a(packer.j());
				
				return  response_flag;
			}
		} catch (PackException e) {
			if(response_flag != 0)
				return response_flag;
			else
				return -90006;
		}
	}

	public int addOrgAuth(long orgId, Operator operator, SigOrgAuthInfo info, com.belrebex.base.component.aace.e.a_2 count, g out) {
		// This operation defaults to a longer 30000 ms timeout; the others use 6000.
		return this.addOrgAuth(orgId, operator, info, count, out, 30000, true);
	}
	
	public int addOrgAuth(long orgId, Operator operator, SigOrgAuthInfo info, com.belrebex.base.component.aace.e.a_2 count, g out, int timeoutMs, boolean retry) {
		ResponseNode rspnode;
		rspnode = this.invoke("SignatureSuperBackGround", "addOrgAuth",
				__packAddOrgAuth( orgId,  operator,  info),
				timeoutMs,
				retry
		);

		return __unpackAddOrgAuth( rspnode, count, out);
	}
			
	public static byte[] __packGetOrgAuthInfo(long orgId) {
		c_2 packer = new c_2();
		// 2 is the count byte plus one tag for the single orgId field.
		byte[] buf = new byte[(2
						+ c_2.a(orgId)
						)
		];
		
		packer.b(buf);	
		
		// field count
		packer.b((byte) 1);

		// body
		packer.b((byte) 2);
		packer.b(orgId);
		return buf;
	}
	
	public static int __unpackGetOrgAuthInfo(ResponseNode rspnode, d_2 count, SigOrgAuthInfo info, g out) {
		int retcode = rspnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		
		c_2 packer = new c_2();
		packer.a(rspnode.getRspdata());
		int response_flag;
		try {
			response_flag = packer.g();
		} catch (PackException e) {
			// pack error
			return -90006;
		}
		try {
			{
				if (packer.c() < 3) 
					throw new PackException(3, "PACK_LENGTH_ERROR");

				if (!c_2.a(packer.k().a, (byte) 2))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				count.a(packer.g());
				
				if (!c_2.a(packer.k().a, (byte) 6))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				// A null info is replaced only in this local variable, so the caller never sees
				// the parsed data; pass a non-null instance to receive it.
				if(null == info)
					info=new SigOrgAuthInfo();
				info.unpackData(packer);
				
				if (!c_2.a(packer.k().a, (byte) 3))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				out.a(packer.j());
				
				return  response_flag;
			}
		} catch (PackException e) {
			if(response_flag != 0)
				return response_flag;
			else
				return -90006;
		}
	}

	public int getOrgAuthInfo(long orgId, d_2 count, SigOrgAuthInfo info, g out) {
		return this.getOrgAuthInfo(orgId, count, info, out, 6000, true);
	}
	
	public int getOrgAuthInfo(long orgId, d_2 count, SigOrgAuthInfo info, g out, int timeoutMs, boolean retry) {
		ResponseNode rspnode;
		rspnode = this.invoke("SignatureSuperBackGround", "getOrgAuthInfo",
				__packGetOrgAuthInfo( orgId),
				timeoutMs,
				retry
		);

		return __unpackGetOrgAuthInfo( rspnode, count, info, out);
	}
			
	public static byte[] __packGetCheckCode(String userId) {
		c_2 packer = new c_2();
		// The string's encoded size comes from c_2.b, and the value itself is written with c.
		byte[] buf = new byte[(2
						+ c_2.b(userId)
						)
		];
		
		packer.b(buf);	
		
		// field count
		packer.b((byte) 1);

		// body
		packer.b((byte) 3);
		packer.c(userId);
		return buf;
	}
	
	public static int __unpackGetCheckCode(ResponseNode rspnode, g out) {
		int retcode = rspnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		
		c_2 packer = new c_2();
		packer.a(rspnode.getRspdata());
		int response_flag;
		try {
			response_flag = packer.g();
		} catch (PackException e) {
			// pack error
			return -90006;
		}
		try {
			{
				// Only one field is expected, the string that goes to out.
				if (packer.c() < 1) 
					throw new PackException(3, "PACK_LENGTH_ERROR");

				if (!c_2.a(packer.k().a, (byte) 3))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				out.a(packer.j());
				
				return  response_flag;
			}
		} catch (PackException e) {
			if(response_flag != 0)
				return response_flag;
			else
				return -90006;
		}
	}

	public int getCheckCode(String userId, g out) {
		return this.getCheckCode(userId, out, 6000, true);
	}
	
	public int getCheckCode(String userId, g out, int timeoutMs, boolean retry) {
		ResponseNode rspnode;
		rspnode = this.invoke("SignatureSuperBackGround", "getCheckCode",
				__packGetCheckCode( userId),
				timeoutMs,
				retry
		);

		return __unpackGetCheckCode( rspnode, out);
	}
			
	public static byte[] __packAddOrgSignCount(long orgId, Operator operator, String date, String password, AddOrgDealInfo info) {
		c_2 packer = new c_2();
		// 6 is the count byte plus five tags: orgId, operator, date, password and info.
		byte[] buf = new byte[(6
						+ c_2.a(orgId)
						+ operator.size()
						+ c_2.b(date)
						+ c_2.b(password)
						+ info.size()
						)
		];
		
		packer.b(buf);	
		
		// field count
		packer.b((byte) 5);

		// body
		packer.b((byte) 2);
		packer.b(orgId);

		packer.b((byte) 6);
		operator.packData(packer);

		packer.b((byte) 3);
		packer.c(date);

		packer.b((byte) 3);
		packer.c(password);

		packer.b((byte) 6);
		info.packData(packer);
		return buf;
	}
	
	public static int __unpackAddOrgSignCount(ResponseNode rspnode, g out) {
		int retcode = rspnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		
		c_2 packer = new c_2();
		packer.a(rspnode.getRspdata());
		int response_flag;
		try {
			response_flag = packer.g();
		} catch (PackException e) {
			// pack error
			return -90006;
		}
		try {
			{
				// As with getCheckCode, the reply carries only the string for out.
				if (packer.c() < 1) 
					throw new PackException(3, "PACK_LENGTH_ERROR");

				if (!c_2.a(packer.k().a, (byte) 3))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				out.a(packer.j());
				
				return  response_flag;
			}
		} catch (PackException e) {
			if(response_flag != 0)
				return response_flag;
			else
				return -90006;
		}
	}

	public int addOrgSignCount(long orgId, Operator operator, String date, String password, AddOrgDealInfo info, g out) {
		return this.addOrgSignCount(orgId, operator, date, password, info, out, 6000, true);
	}
	
	public int addOrgSignCount(long orgId, Operator operator, String date, String password, AddOrgDealInfo info, g out, int timeoutMs, boolean retry) {
		ResponseNode rspnode;
		rspnode = this.invoke("SignatureSuperBackGround", "addOrgSignCount",
				__packAddOrgSignCount( orgId,  operator,  date,  password,  info),
				timeoutMs,
				retry
		);

		return __unpackAddOrgSignCount( rspnode, out);
	}
			
	public static byte[] __packGetOrgDealListByPage(int pageNo, int pageSize) {
		c_2 packer = new c_2();
		// 3 is the count byte plus tags for pageNo and pageSize; unlike getOrgAuthListByPage, no
		// lastSeq is sent.
		byte[] buf = new byte[(3
						+ c_2.c(pageNo)
						+ c_2.c(pageSize)
						)
		];
		
		packer.b(buf);	
		
		// field count
		packer.b((byte) 2);

		// body
		packer.b((byte) 2);
		packer.d(pageNo);

		packer.b((byte) 2);
		packer.d(pageSize);
		return buf;
	}
	
	public static int __unpackGetOrgDealListByPage(ResponseNode rspnode, d_2 count, ArrayList<OrgDealList> list, g out) {
		int retcode = rspnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		
		c_2 packer = new c_2();
		packer.a(rspnode.getRspdata());
		int response_flag;
		try {
			response_flag = packer.g();
		} catch (PackException e) {
			// pack error
			return -90006;
		}
		try {
			{
				if (packer.c() < 3) 
					throw new PackException(3, "PACK_LENGTH_ERROR");

				if (!c_2.a(packer.k().a, (byte) 2))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				count.a(packer.g());
				
				if (!c_2.a(packer.k().a, (byte) 4))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				int len = packer.g();
				// The same 10485760 ceiling and negative check as the auth list apply before
				// OrgDealList items are appended.
				if(len>10485760 || len< 0)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				list.ensureCapacity(len);
				for(int idx=0; idx<len; idx++) {
					OrgDealList item = new OrgDealList();
					item.unpackData(packer);
					list.add(item);
				}

				if (!c_2.a(packer.k().a, (byte) 3))
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				out.a(packer.j());
				
				return  response_flag;
			}
		} catch (PackException e) {
			if(response_flag != 0)
				return response_flag;
			else
				return -90006;
		}
	}

	public int getOrgDealListByPage(int pageNo, int pageSize, d_2 count, ArrayList<OrgDealList> list, g out) {
		// Defaults are a 6000 ms timeout and retry enabled, forwarded to the full overload below.
		return this.getOrgDealListByPage(pageNo, pageSize, count, list, out, 6000, true);
	}
	
	public int getOrgDealListByPage(int pageNo, int pageSize, d_2 count, ArrayList<OrgDealList> list, g out, int timeoutMs, boolean retry) {
		ResponseNode rspnode;
		rspnode = this.invoke("SignatureSuperBackGround", "getOrgDealListByPage",
				__packGetOrgDealListByPage( pageNo,  pageSize),
				timeoutMs,
				retry
		);

		return __unpackGetOrgDealListByPage( rspnode, count, list, out);
	}
			
}
