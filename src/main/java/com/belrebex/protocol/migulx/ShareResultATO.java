/*
 * Carries the reply of a share call, a long id and a string shareUrl, and encodes or decodes them
 * for the packer in a fixed two-field order. The client fills it from the response data through
 * unpackData().
 */
package com.belrebex.protocol.migulx;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

public class ShareResultATO implements d_2{
     protected long id_;
     protected String shareUrl_;
	
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("id");
		list.add("shareUrl");
		return list;
	}
	
	
	public long getId(){
		return id_;
	}
	
	public void setId(long id){
		this.id_ = id;
	}
	
	public String getShareUrl(){
		return shareUrl_;
	}
	
	public void setShareUrl(String shareUrl){
		this.shareUrl_ = shareUrl;
	}
	
	
	
	@Override
	public int size()
	{
		int totalLen = 0;
		
		// The 3 covers the count byte 0x2 plus one marker byte for each of the two fields.
		totalLen += 3;
		totalLen += c_2.a( id_ );
		totalLen += c_2.b(shareUrl_);
		
		return totalLen;
	}
	
	@Override
	public void packData( c_2 packer ) {
		packer.b((byte)0x2);
		packer.b((byte)2);
		packer.b( id_ );
		packer.b((byte)3);
		packer.c(shareUrl_);
		
	}

	@Override
	public void unpackData( c_2 packer ) throws PackException {
		// At least 2 fields must be declared. id must come under marker 2 and shareUrl under
		// marker 3, otherwise codes 3 or 5 are thrown.
		byte dsize = packer.c();
		if( dsize < 2 )
			throw new PackException( 3, "PACK_LENGTH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)2 ) ) 
			id_ = packer.e();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			shareUrl_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		
		// skip any extra fields beyond the known ones
		for( int i = 2; i < dsize; i++ )
			packer.l();
	}
}
