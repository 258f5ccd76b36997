/*
 * Holds one record of twenty values (eighteen strings, an int status and a long orgId) and
 * converts it to and from the byte layout handled by the packer passed in. size() has to agree
 * with packData(), because the client allocates exactly 2 plus size() bytes before packData()
 * runs. unpackData() reads the values back in the same order, checking before each one the marker
 * value that packData() writes for it. Adding, removing, reordering or retyping a field therefore
 * means changing names(), size(), packData() and unpackData() together.
 */
package com.belrebex.protocol.migulx;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

public class MigulxSdkATO implements d_2{
     protected String uid_;
     protected int status_;
     protected String businessAppid_;
     protected String businessName_;
     protected String serviceId_;
     protected String appVersion_;
     protected String wapIp_;
     protected String phoneModule_;
     protected String os_;
     protected String flagPhoneOs_;
     protected String imsi_;
     protected String imei_;
     protected String lingxiUid_;
     protected String channelcode_;
     protected String activeTime_;
     protected String recordDay_;
     protected long orgId_;
     protected String orgName_;
     protected String sdkVersion_;
     protected String mobile_;
	
	/**
	 * Lists the field names in the exact order that packData and unpackData process them, so index
	 * i here is the i-th value on the wire; the capacity of 20 matches the field count.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(20);
		list.add("uid");
		list.add("status");
		list.add("businessAppid");
		list.add("businessName");
		list.add("serviceId");
		list.add("appVersion");
		list.add("wapIp");
		list.add("phoneModule");
		list.add("os");
		list.add("flagPhoneOs");
		list.add("imsi");
		list.add("imei");
		list.add("lingxiUid");
		list.add("channelcode");
		list.add("activeTime");
		list.add("recordDay");
		list.add("orgId");
		list.add("orgName");
		list.add("sdkVersion");
		list.add("mobile");
		return list;
	}
	
	
	public String getUid(){
		return uid_;
	}
	
	public void setUid(String uid){
		this.uid_ = uid;
	}
	
	public int getStatus(){
		return status_;
	}
	
	public void setStatus(int status){
		this.status_ = status;
	}
	
	public String getBusinessAppid(){
		return businessAppid_;
	}
	
	public void setBusinessAppid(String businessAppid){
		this.businessAppid_ = businessAppid;
	}
	
	public String getBusinessName(){
		return businessName_;
	}
	
	public void setBusinessName(String businessName){
		this.businessName_ = businessName;
	}
	
	public String getServiceId(){
		return serviceId_;
	}
	
	public void setServiceId(String serviceId){
		this.serviceId_ = serviceId;
	}
	
	public String getAppVersion(){
		return appVersion_;
	}
	
	public void setAppVersion(String appVersion){
		this.appVersion_ = appVersion;
	}
	
	public String getWapIp(){
		return wapIp_;
	}
	
	public void setWapIp(String wapIp){
		this.wapIp_ = wapIp;
	}
	
	public String getPhoneModule(){
		return phoneModule_;
	}
	
	public void setPhoneModule(String phoneModule){
		this.phoneModule_ = phoneModule;
	}
	
	public String getOs(){
		return os_;
	}
	
	public void setOs(String os){
		this.os_ = os;
	}
	
	public String getFlagPhoneOs(){
		return flagPhoneOs_;
	}
	
	public void setFlagPhoneOs(String flagPhoneOs){
		this.flagPhoneOs_ = flagPhoneOs;
	}
	
	public String getImsi(){
		return imsi_;
	}
	
	public void setImsi(String imsi){
		this.imsi_ = imsi;
	}
	
	public String getImei(){
		return imei_;
	}
	
	public void setImei(String imei){
		this.imei_ = imei;
	}
	
	public String getLingxiUid(){
		return lingxiUid_;
	}
	
	public void setLingxiUid(String lingxiUid){
		this.lingxiUid_ = lingxiUid;
	}
	
	public String getChannelcode(){
		return channelcode_;
	}
	
	public void setChannelcode(String channelcode){
		this.channelcode_ = channelcode;
	}
	
	public String getActiveTime(){
		return activeTime_;
	}
	
	public void setActiveTime(String activeTime){
		this.activeTime_ = activeTime;
	}
	
	public String getRecordDay(){
		return recordDay_;
	}
	
	public void setRecordDay(String recordDay){
		this.recordDay_ = recordDay;
	}
	
	public long getOrgId(){
		return orgId_;
	}
	
	public void setOrgId(long orgId){
		this.orgId_ = orgId;
	}
	
	public String getOrgName(){
		return orgName_;
	}
	
	public void setOrgName(String orgName){
		this.orgName_ = orgName;
	}
	
	public String getSdkVersion(){
		return sdkVersion_;
	}
	
	public void setSdkVersion(String sdkVersion){
		this.sdkVersion_ = sdkVersion;
	}
	
	public String getMobile(){
		return mobile_;
	}
	
	public void setMobile(String mobile){
		this.mobile_ = mobile;
	}
	
	
	
	/**
	 * The result must equal the number of bytes packData produces for this object, since the
	 * client sizes its buffer from it before packing.
	 */
	@Override
	public int size()
	{
		int totalLen = 0;
		
		// The 21 counts the single byte values that packData writes itself: the leading 0x14 and
		// one marker before each of the 20 fields. The helpers below add each field's own encoded
		// length.
		totalLen += 21;
		totalLen += c_2.b(uid_);
		// status is an int and orgId is a long, so they are measured with different helpers even
		// though both carry marker 2 in packData.
		totalLen += c_2.c(status_);
		totalLen += c_2.b(businessAppid_);
		totalLen += c_2.b(businessName_);
		totalLen += c_2.b(serviceId_);
		totalLen += c_2.b(appVersion_);
		totalLen += c_2.b(wapIp_);
		totalLen += c_2.b(phoneModule_);
		totalLen += c_2.b(os_);
		totalLen += c_2.b(flagPhoneOs_);
		totalLen += c_2.b(imsi_);
		totalLen += c_2.b(imei_);
		totalLen += c_2.b(lingxiUid_);
		totalLen += c_2.b(channelcode_);
		totalLen += c_2.b(activeTime_);
		totalLen += c_2.b(recordDay_);
		totalLen += c_2.a(orgId_);
		totalLen += c_2.b(orgName_);
		totalLen += c_2.b(sdkVersion_);
		totalLen += c_2.b(mobile_);
		
		return totalLen;
	}
	
	@Override
	public void packData( c_2 packer ) {
		// 0x14 is 20, the field count. unpackData reads it back as dsize and rejects anything
		// below 20.
		packer.b((byte)0x14);
		// Marker 3 precedes every String field and marker 2 precedes the numeric ones (status and
		// orgId). unpackData expects the same marker at the same position, so the two sequences
		// must stay aligned.
		packer.b((byte)3);
		packer.c(uid_);
		packer.b((byte)2);
		packer.d(status_);
		packer.b((byte)3);
		packer.c(businessAppid_);
		packer.b((byte)3);
		packer.c(businessName_);
		packer.b((byte)3);
		packer.c(serviceId_);
		packer.b((byte)3);
		packer.c(appVersion_);
		packer.b((byte)3);
		packer.c(wapIp_);
		packer.b((byte)3);
		packer.c(phoneModule_);
		packer.b((byte)3);
		packer.c(os_);
		packer.b((byte)3);
		packer.c(flagPhoneOs_);
		packer.b((byte)3);
		packer.c(imsi_);
		packer.b((byte)3);
		packer.c(imei_);
		packer.b((byte)3);
		packer.c(lingxiUid_);
		packer.b((byte)3);
		packer.c(channelcode_);
		packer.b((byte)3);
		packer.c(activeTime_);
		packer.b((byte)3);
		packer.c(recordDay_);
		// orgId goes out as a long under the same marker 2 used for the int status, so a reader
		// can tell the two apart only by their position in the sequence.
		packer.b((byte)2);
		packer.b(orgId_);
		packer.b((byte)3);
		packer.c(orgName_);
		packer.b((byte)3);
		packer.c(sdkVersion_);
		packer.b((byte)3);
		packer.c(mobile_);
		
	}

	@Override
	public void unpackData( c_2 packer ) throws PackException {
		// dsize is the field count written by the sender. A value below 20 means a field this
		// class needs is absent, so decoding stops with code 3 before any field is touched.
		byte dsize = packer.c();
		if( dsize < 20 )
			throw new PackException( 3, "PACK_LENGTH_ERROR" );
		// Each field is read in packData's order, and a marker mismatch at any step throws code 5.
		// Fields read before the failure have already been overwritten on this object; for
		// example, a bad marker on businessName leaves uid and status holding the new values.
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			uid_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)2 ) ) 
			status_ = packer.g();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			businessAppid_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			businessName_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			serviceId_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			appVersion_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			wapIp_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			phoneModule_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			os_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			flagPhoneOs_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			imsi_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			imei_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			lingxiUid_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			channelcode_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			activeTime_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			recordDay_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		// orgId is read with the long reader, not the int reader used for status, even though both
		// sit under marker 2. Swapping them would shift every later read.
		if(  c_2.a( packer.k().a, (byte)2 ) ) 
			orgId_ = packer.e();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			orgName_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			sdkVersion_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		if(  c_2.a( packer.k().a, (byte)3 ) ) 
			mobile_ = packer.j();
		else
			throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
		
		// skip any extra fields beyond the known ones
		for( int i = 20; i < dsize; i++ )
			packer.l();
	}
}
