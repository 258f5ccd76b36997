/*
 * Exposes calls to the remote "MigulxService" through the inherited invoke(), one public method
 * per operation. Each operation pairs a static __pack method, which builds the request bytes, with
 * a static __unpack method, which turns the ResponseNode into an int return code and, where the
 * operation has output, fills the caller's object or list. The public overloads without timeout
 * default to 6000 and debug true. A single instance is shared through get().
 */
package com.belrebex.protocol.migulx;

import com.belrebex.base.component.aace.e.e;
import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MigulxServiceClient extends a_2{
    private static ReentrantLock  uniqLock_ = new ReentrantLock();
    private static volatile MigulxServiceClient uniqInstance = null;
	
	/**
	 * Returns the existing instance without locking. Otherwise it takes the lock and checks again,
	 * so callers racing on first use create only one client. The volatile field lets other threads
	 * see the finished instance.
	 */
	public static MigulxServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		
        uniqInstance = new MigulxServiceClient();
        uniqLock_.unlock();
		
		return uniqInstance;
	}
	
	/**
	 * Produces a request with two byte values ahead of the record itself. The 1 and 6 written here
	 * account for the "2 +" in the buffer size, and the buffer must be exactly that long.
	 */
	public static byte[] __packAddMglxSdkUseRecord( 
		MigulxSdkATO sdkATO
	) {
		c_2 packer = new c_2();
		byte[] pack = new byte[2 + sdkATO.size()];

		packer.b( pack );
		packer.b( (byte)1 );
		// The 6 is the same value the share reply is checked for before a ShareResultATO record,
		// while the string-argument request uses 3 here instead.
		packer.b( (byte)6 );
		sdkATO.packData(packer);

		return pack;
	}
	
	/**
	 * Returns the transport return code when it is nonzero. Otherwise it returns the int decoded
	 * from the response data. If that decode fails, it returns -90006.
	 */
	public static int __unpackAddMglxSdkUseRecord( 
		ResponseNode responseNode
	) {
		int retcode = responseNode.getRetcode();
		if( 0 != retcode )
			return retcode;

		c_2 packer = new c_2();
		packer.a( responseNode.getRspdata() );

		try {
			retcode = packer.g();
			if( 0 != retcode )
				return retcode;
		}
		catch( PackException e )
		{
			return -90006;
		}
		return retcode;
	}
	
	public int addMglxSdkUseRecord( 
		MigulxSdkATO sdkATO
	) {
		// Uses the defaults of a 6000 timeout and debug true.
		return addMglxSdkUseRecord( sdkATO, 6000, true );
	}
	
	public int addMglxSdkUseRecord( 
		MigulxSdkATO sdkATO,
		int timeout,
		boolean debug
	) {
		return __unpackAddMglxSdkUseRecord( 
			super.invoke( 
				"MigulxService", 
				"addMglxSdkUseRecord", 
				__packAddMglxSdkUseRecord( sdkATO ), 
				timeout,
				debug
			) 
		);
	}
	
	public static byte[] __packSaveMigulxSdkcontent( 
		MigulxSdkShareATO sdkATO
	) {
		c_2 packer = new c_2();
		byte[] pack = new byte[2 + sdkATO.size()];

		packer.b( pack );
		packer.b( (byte)1 );
		packer.b( (byte)6 );
		sdkATO.packData(packer);

		return pack;
	}
	
	/**
	 * The service return code is decoded first, then the id. A nonzero service code is still
	 * returned even when the id was decoded and passed to id.
	 */
	public static int __unpackSaveMigulxSdkcontent( 
		ResponseNode responseNode,
		e id
	) {
		int retcode = responseNode.getRetcode();
		if( 0 != retcode )
			return retcode;

		c_2 packer = new c_2();
		packer.a( responseNode.getRspdata() );

		try {
			retcode = packer.g();
		}
		catch( PackException e )
		{
			return -90006;
		}

		// If the id part is missing or malformed, the service code wins when it is nonzero. Only a
		// zero code becomes -90006. For example, a reply carrying code 12 and no id returns 12.
		try {

			if( packer.c() < 1 )
				throw new PackException( 3, "PACK_LENGTH_ERROR" );
			if(  c_2.a( packer.k().a, (byte)2 ) ) 
				id.a(packer.e());
			else
				throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		}
		catch( PackException e )
		{
			if( 0 != retcode )
				return retcode;
			else
				return -90006;
		}

    	return retcode;
	}
	
	public int saveMigulxSdkcontent( 
		MigulxSdkShareATO sdkATO,
		e id
	) {
		return saveMigulxSdkcontent( sdkATO, id, 6000, true );
	}
	
	public int saveMigulxSdkcontent( 
		MigulxSdkShareATO sdkATO,
		e id,
		int timeout,
		boolean debug
	) {
		return __unpackSaveMigulxSdkcontent( 
			super.invoke( 
				"MigulxService", 
				"saveMigulxSdkcontent", 
				__packSaveMigulxSdkcontent( sdkATO ), 
				timeout,
				debug
			), 
			id
		);
	}
	
	public static byte[] __packShareMigulxSdkcontent( 
		MigulxSdkShareATO sdkATO
	) {
		c_2 packer = new c_2();
		byte[] pack = new byte[2 + sdkATO.size()];

		packer.b( pack );
		packer.b( (byte)1 );
		packer.b( (byte)6 );
		sdkATO.packData(packer);

		return pack;
	}
	
	/**
	 * This follows the same order as the save reply: transport code, then service code, then a
	 * marker-6 record decoded into result.
	 */
	public static int __unpackShareMigulxSdkcontent( 
		ResponseNode responseNode,
		ShareResultATO result
	) {
		int retcode = responseNode.getRetcode();
		if( 0 != retcode )
			return retcode;

		c_2 packer = new c_2();
		packer.a( responseNode.getRspdata() );

		try {
			retcode = packer.g();
		}
		catch( PackException e )
		{
			return -90006;
		}

		try {

			if( packer.c() < 1 )
				throw new PackException( 3, "PACK_LENGTH_ERROR" );
			if(  c_2.a( packer.k().a, (byte)6 ) ) 
			{
				// When result is null, a fresh ShareResultATO is created here so the record is
				// still read out of the packer.
				if ( result == null)
					result = new ShareResultATO();
				result.unpackData(packer);
			}
			else
				throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		}
		catch( PackException e )
		{
			if( 0 != retcode )
				return retcode;
			else
				return -90006;
		}

    	return retcode;
	}
	
	public int shareMigulxSdkcontent( 
		MigulxSdkShareATO sdkATO,
		ShareResultATO result
	) {
		return shareMigulxSdkcontent( sdkATO, result, 6000, true );
	}
	
	public int shareMigulxSdkcontent( 
		MigulxSdkShareATO sdkATO,
		ShareResultATO result,
		int timeout,
		boolean debug
	) {
		return __unpackShareMigulxSdkcontent( 
			super.invoke( 
				"MigulxService", 
				"shareMigulxSdkcontent", 
				__packShareMigulxSdkcontent( sdkATO ), 
				timeout,
				debug
			), 
			result
		);
	}
	
	/**
	 * The request carries only the organization id string: the values 1 and 3 are followed by the
	 * string, and the buffer is 2 plus the string's encoded length.
	 */
	public static byte[] __packGetMigulxSdkcontentList( 
		String organizationId
	) {
		c_2 packer = new c_2();
		byte[] pack = new byte[2 + c_2.b( organizationId )];

		packer.b( pack );
		packer.b( (byte)1 );
		packer.b( (byte)3 );
		packer.c( organizationId );

		return pack;
	}
	
	/**
	 * Decoded records are appended to result, and nothing already in the list is removed.
	 */
	public static int __unpackGetMigulxSdkcontentList( 
		ResponseNode responseNode,
		ArrayList<MigulxSdkShareATO> result
	) {
		int retcode = responseNode.getRetcode();
		if( 0 != retcode )
			return retcode;

		c_2 packer = new c_2();
		packer.a( responseNode.getRspdata() );

		try {
			retcode = packer.g();
		}
		catch( PackException e )
		{
			return -90006;
		}

		try {

			int sz = 0;
			if( packer.c() < 1 )
				throw new PackException( 3, "PACK_LENGTH_ERROR" );
			// Marker 4 introduces a count followed by that many records. A count below 0 or above
			// 10 * 1024 * 1024 (10485760) is rejected with code 3 before ensureCapacity runs.
			if(  c_2.a( packer.k().a, (byte)4 ) ) 
			{
				sz = packer.g();
				if( sz > 10 * 1024 * 1024 || sz < 0 )
					throw new PackException( 3, "PACK_LENGTH_ERROR" );
				result.ensureCapacity(sz);
				// If a record fails partway through the list, the records added before it stay in
				// result, and the return follows the same service-code-or-minus-90006 rule.
				for( int i = 0; i < sz; i++ ) 
				{
					MigulxSdkShareATO elem = new MigulxSdkShareATO();
					elem.unpackData(packer);
					result.add(elem);
				}
			}
			else
				throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		}
		catch( PackException e )
		{
			if( 0 != retcode )
				return retcode;
			else
				return -90006;
		}

    	return retcode;
	}
	
	public int getMigulxSdkcontentList( 
		String organizationId,
		ArrayList<MigulxSdkShareATO> result
	) {
		return getMigulxSdkcontentList( organizationId, result, 6000, true );
	}
	
	public int getMigulxSdkcontentList( 
		String organizationId,
		ArrayList<MigulxSdkShareATO> result,
		int timeout,
		boolean debug
	) {
		return __unpackGetMigulxSdkcontentList( 
			super.invoke( 
				"MigulxService", 
				"getMigulxSdkcontentList", 
				__packGetMigulxSdkcontentList( organizationId ), 
				timeout,
				debug
			), 
			result
		);
	}
}
