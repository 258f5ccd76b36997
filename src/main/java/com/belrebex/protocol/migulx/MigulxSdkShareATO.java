/*
 * Holds one shared-content record of nine values (two longs, id and orgId, plus seven strings) and
 * encodes or decodes it for the packer passed in. The same record type travels in both directions:
 * the client sends it to save or share content and builds a list of them from the content-list
 * reply. size(), packData() and unpackData() must keep the same field order and markers.
 */
package com.belrebex.protocol.migulx;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

public class MigulxSdkShareATO implements d_2{
     protected long id_;
     protected String uid_;
     protected String appVersion_;
     protected String os_;
     protected long orgId_;
     protected String mobile_;
     protected String name_;
     protected String content_;
     protected String createTime_;
	
	/**
	 * Field names in wire order; position i matches the i-th value packed and unpacked.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(9);
		list.add("id");
		list.add("uid");
		list.add("appVersion");
		list.add("os");
		list.add("orgId");
		list.add("mobile");
		list.add("name");
		list.add("content");
		list.add("createTime");
		return list;
	}
	
	
	public long getId(){
		return id_;
	}
	
	public void setId(long id){
		this.id_ = id;
	}
	
	public String getUid(){
		return uid_;
	}
	
	public void setUid(String uid){
		this.uid_ = uid;
	}
	
	public String getAppVersion(){
		return appVersion_;
	}
	
	public void setAppVersion(String appVersion){
		this.appVersion_ = appVersion;
	}
	
	public String getOs(){
		return os_;
	}
	
	public void setOs(String os){
		this.os_ = os;
	}
	
	public long getOrgId(){
		return orgId_;
	}
	
	public void setOrgId(long orgId){
		this.orgId_ = orgId;
	}
	
	public String getMobile(){
		return mobile_;
	}
	
	public void setMobile(String mobile){
		this.mobile_ = mobile;
	}
	
	public String getName(){
		return name_;
	}
	
	public void setName(String name){
		this.name_ = name;
	}
	
	public String getContent(){
		return content_;
	}
	
	public void setContent(String content){
		this.content_ = content;
	}
	
	public String getCreateTime(){
		return createTime_;
	}
	
	public void setCreateTime(String createTime){
		this.createTime_ = createTime;
	}
	
	
	
	@Override
	public int size()
	{
		int totalLen = 0;
		
		// The 10 covers the leading count byte 0x9 plus one marker byte before each of the nine
		// fields. Both id and orgId are longs and use the same length helper.
		totalLen += 10;
		totalLen += c_2.a( id_ );
		totalLen += c_2.b(uid_);
		totalLen += c_2.b(appVersion_);
		totalLen += c_2.b(os_);
		totalLen += c_2.a( orgId_ );
		totalLen += c_2.b(mobile_);
		totalLen += c_2.b(name_);
		totalLen += c_2.b(content_);
		totalLen += c_2.b(createTime_);
		
		return totalLen;
	}
	
	@Override
	public void packData( c_2 packer ) {
		// 0x9 is the field count, which unpackData checks against its minimum of 9.
		packer.b((byte)0x9);
		packer.b((byte)2);
		packer.b( id_ );
		packer.b((byte)3);
		packer.c(uid_);
		packer.b((byte)3);
		packer.c(appVersion_);
		packer.b((byte)3);
		packer.c(os_);
		packer.b((byte)2);
		packer.b( orgId_ );
		packer.b((byte)3);
		packer.c(mobile_);
		packer.b((byte)3);
		packer.c(name_);
		packer.b((byte)3);
		packer.c(content_);
		packer.b((byte)3);
		packer.c(createTime_);
		
	}

	@Override
	public void unpackData( c_2 packer ) throws PackException {
		// A sender that declares fewer than 9 fields fails with code 3.
		byte dsize = packer.c();
		if( dsize < 9 )
			throw new PackException( 3, "PACK_LENGTH_ERROR" );
		// Fields are read in packData's order, with marker 2 for the two longs and marker 3 for
		// the strings. Any mismatch throws code 5 and leaves the earlier fields already
		// overwritten.
		if(  c_2.a( packer.k().a, (byte)2 ) ) 
			id_ = packer.e();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			uid_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			appVersion_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			os_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)2 ) ) 
			orgId_ = packer.e();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			mobile_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			name_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			content_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			createTime_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		
		// skip any extra fields beyond the known ones
		for( int i = 9; i < dsize; i++ )
			packer.l();
	}
}
