/*
 * Client-side stubs that turn each remote call of the SignatureInternalSrv service into a request
 * byte array, send it through the inherited invoke, and decode the reply. Every operation follows
 * the same path: a static __pack method sizes and fills a buffer, an instance method sends it with
 * a method-name string, a timeout and a retransmit flag, and a static __unpack method maps the
 * reply into an int result code plus output holders. Callers obtain the shared instance through
 * get(). The static pack and unpack methods touch no fields, so they can also be used apart from
 * invoke.
 */
package com.belrebex.protocol.signaturesrv;

import com.belrebex.base.component.aace.e.g;
import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;

import java.util.concurrent.locks.ReentrantLock;

public class SignatureInternalSrvClient extends a_2
{
    /**
     * Guards creation of the shared instance and is taken only on the slow path of get().
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile so that a thread taking the lock-free path in get() sees the instance only after it
     * has been fully assigned.
     */
    private static volatile SignatureInternalSrvClient uniqInstance = null;
    
    /**
     * Double-checked lazy creation: once the instance exists, callers return it without locking,
     * and only the first callers contend for the lock.
     */
    public static SignatureInternalSrvClient get()
    {
        if(null != uniqInstance)  
        {
            return uniqInstance;
        }
        
        uniqLock_.lock();
        // Checked again under the lock because another thread may have created the instance
        // between the first check and acquiring the lock; without this second check, two instances
        // could be made.
        if(null != uniqInstance)  
        {
            uniqLock_.unlock();
            return uniqInstance;
        }
             
        uniqInstance = new SignatureInternalSrvClient();
        uniqLock_.unlock();

        return uniqInstance;
    }
    
    /**
     * Values are written in argument order, so reordering them changes the bytes sent.
     */
    public static byte[] __packModOrgSignCount(long orgId, int signBasicCount, int signFlowCount, int signCnt) 
    {
    c_2 p = new c_2();
    
    // field count byte plus one type byte per field
    int iPackLen = 1+1;
    // The length is summed before allocation: with four fields the fixed part is 1+1+1+1+1 = 5
    // bytes, and the rest comes from the values returned by c_2.a and c_2.c.
    iPackLen += c_2.a(orgId);
    iPackLen += 1;
    iPackLen += c_2.c(signBasicCount);
    iPackLen += 1;
    iPackLen += c_2.c(signFlowCount);
    iPackLen += 1;
    iPackLen += c_2.c(signCnt);

    // The array is sized once. Adding a field therefore means adding both its length terms above
    // and its writes below, or the writes and the size disagree.
    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    // The first literal, 4, equals the number of arguments. Each value is then preceded by a byte:
    // 2 before long and int arguments and 3 before String arguments throughout this class.
    p.b((byte)4);
    p.b((byte)2);
    p.b(orgId);
    
    p.b((byte)2);
    p.d(signBasicCount);
    
    p.b((byte)2);
    p.d(signFlowCount);
    
    p.b((byte)2);
    p.d(signCnt);
    
    return bs;
    }
    
    /**
     * Decodes the modOrgSignCount reply into retMsg and returns the result code. Only
     * PackException is caught, so any other exception propagates to the caller.
     */
    public static int __unpackModOrgSignCount(ResponseNode rn, g retMsg) 
    {
    // A nonzero code on the response node is returned as is, and rspdata is never read, so retMsg
    // stays untouched.
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    // Starts at -90006 so that a PackException thrown before p.g() assigns a value still yields
    // -90006.
    int retcode = -90006;
    
    try
    {    
        // Read first: the code parsed from the body is what the method returns when the rest
        // decodes.
        retcode = p.g();
        
        // The minimum, 1, matches the number of values read below.
        if(p.c() < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        // Each value is type-checked before it is read; 3 is the same byte the pack methods place
        // before String arguments.
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        // Example: a body code of 0 followed by a short body returns -90006, while a body code of
        // 7 followed by a type mismatch returns 7, so a decoding failure never reports 0.
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    /**
     * Uses a timeout of 10000 with retransmission on; the other operations here default to 6000.
     */
    public int modOrgSignCount(long orgId, int signBasicCount, int signFlowCount, int signCnt, g retMsg) 
    {
    
    return modOrgSignCount(orgId, signBasicCount, signFlowCount, signCnt, retMsg, 10000,true);
    }

    public int modOrgSignCount(long orgId, int signBasicCount, int signFlowCount, int signCnt, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packModOrgSignCount(orgId, signBasicCount, signFlowCount, signCnt);
    
    // The method-name string selects the remote operation and is paired with the pack and unpack
    // methods of the same name.
    ResponseNode rn = invoke("SignatureInternalSrv","modOrgSignCount",bs,timeout,retrans);
    return __unpackModOrgSignCount(rn,retMsg);
    }
    
    /**
     * Two long fields, so the leading literal is 2 and the fixed overhead is 1+1+1 = 3 bytes.
     */
    public static byte[] __packGetSealData(long orgId, long sealId) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.a(orgId);
    iPackLen += 1;
    iPackLen += c_2.a(sealId);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)2);
    p.b((byte)2);
    p.b(orgId);
    
    p.b((byte)2);
    p.b(sealId);
    
    return bs;
    }
    
    /**
     * Reads two values in reply order, retMsg first and then sealData; swapping the holder
     * arguments would swap their contents.
     */
    public static int __unpackGetSealData(ResponseNode rn, g retMsg, g sealData) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        // Requires at least 2, one per value read below. With fewer, the method returns the body
        // code if it is nonzero, else -90006.
        if(p.c() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
        // If sealData fails its type check, retMsg has already been filled, so callers can see a
        // partly filled output on an error return.
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        sealData.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    public int getSealData(long orgId, long sealId, g retMsg, g sealData) 
    {
    
    return getSealData(orgId, sealId, retMsg, sealData, 6000,true);
    }

    public int getSealData(long orgId, long sealId, g retMsg, g sealData, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packGetSealData(orgId, sealId);
    
    ResponseNode rn = invoke("SignatureInternalSrv","getSealData",bs,timeout,retrans);
    return __unpackGetSealData(rn,retMsg,sealData);
    }
    
    /**
     * Both arguments are Strings, so each is preceded by 3 and written with p.c, with sizes taken
     * from c_2.b.
     */
    public static byte[] __packGetCheckCode(String mobile, String ip) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.b(mobile);
    iPackLen += 1;
    iPackLen += c_2.b(ip);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)2);
    p.b((byte)3);
    p.c(mobile);
    
    p.b((byte)3);
    p.c(ip);
    
    return bs;
    }
    
    /**
     * Uses the same decoding as __unpackModOrgSignCount: one value into retMsg.
     */
    public static int __unpackGetCheckCode(ResponseNode rn, g retMsg) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        if(p.c() < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    public int getCheckCode(String mobile, String ip, g retMsg) 
    {
    
    return getCheckCode(mobile, ip, retMsg, 6000,true);
    }

    public int getCheckCode(String mobile, String ip, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packGetCheckCode(mobile, ip);
    
    ResponseNode rn = invoke("SignatureInternalSrv","getCheckCode",bs,timeout,retrans);
    return __unpackGetCheckCode(rn,retMsg);
    }
    
    /**
     * Has the same layout as __packGetCheckCode, with checkCode in the second slot; only the
     * method name passed to invoke tells the two calls apart.
     */
    public static byte[] __packVerifyCheckCode(String mobile, String checkCode) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.b(mobile);
    iPackLen += 1;
    iPackLen += c_2.b(checkCode);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)2);
    p.b((byte)3);
    p.c(mobile);
    
    p.b((byte)3);
    p.c(checkCode);
    
    return bs;
    }
    
    public static int __unpackVerifyCheckCode(ResponseNode rn, g retMsg) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        if(p.c() < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    public int verifyCheckCode(String mobile, String checkCode, g retMsg) 
    {
    
    return verifyCheckCode(mobile, checkCode, retMsg, 6000,true);
    }

    public int verifyCheckCode(String mobile, String checkCode, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packVerifyCheckCode(mobile, checkCode);
    
    ResponseNode rn = invoke("SignatureInternalSrv","verifyCheckCode",bs,timeout,retrans);
    return __unpackVerifyCheckCode(rn,retMsg);
    }
    
    /**
     * Mixes types: the long userId is tagged 2 and the String certInfo is tagged 3, in that order.
     */
    public static byte[] __packCheckCert(long userId, String certInfo) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.a(userId);
    iPackLen += 1;
    iPackLen += c_2.b(certInfo);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)2);
    p.b((byte)2);
    p.b(userId);
    
    p.b((byte)3);
    p.c(certInfo);
    
    return bs;
    }
    
    /**
     * Unlike the other decoders, this one checks the first value against 1 and reads it with p.d
     * into certChecked; retMsg comes second.
     */
    public static int __unpackCheckCert(ResponseNode rn, com.belrebex.base.component.aace.e.a_2 certChecked, g retMsg) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        if(p.c() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)1)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        certChecked.a(p.d());
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    /**
     * The holders are filled in place, so certChecked and retMsg are dereferenced whenever the
     * reply carries a zero code and decoding proceeds.
     */
    public int checkCert(long userId, String certInfo, com.belrebex.base.component.aace.e.a_2 certChecked, g retMsg) 
    {
    
    return checkCert(userId, certInfo, certChecked, retMsg, 6000,true);
    }

    public int checkCert(long userId, String certInfo, com.belrebex.base.component.aace.e.a_2 certChecked, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packCheckCert(userId, certInfo);
    
    ResponseNode rn = invoke("SignatureInternalSrv","checkCert",bs,timeout,retrans);
    return __unpackCheckCert(rn,certChecked,retMsg);
    }
    
    /**
     * Three fields of types long, String and int, so the leading literal is 3 and the bytes 2, 3
     * and 2 precede them.
     */
    public static byte[] __packAddCertPass(long userId, String certInfo, int isEweb) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.a(userId);
    iPackLen += 1;
    iPackLen += c_2.b(certInfo);
    iPackLen += 1;
    iPackLen += c_2.c(isEweb);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)3);
    p.b((byte)2);
    p.b(userId);
    
    p.b((byte)3);
    p.c(certInfo);
    
    p.b((byte)2);
    p.d(isEweb);
    
    return bs;
    }
    
    public static int __unpackAddCertPass(ResponseNode rn, g retMsg) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        if(p.c() < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    public int addCertPass(long userId, String certInfo, int isEweb, g retMsg) 
    {
    
    return addCertPass(userId, certInfo, isEweb, retMsg, 6000,true);
    }

    public int addCertPass(long userId, String certInfo, int isEweb, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packAddCertPass(userId, certInfo, isEweb);
    
    ResponseNode rn = invoke("SignatureInternalSrv","addCertPass",bs,timeout,retrans);
    return __unpackAddCertPass(rn,retMsg);
    }
    
    /**
     * bizId is placed before the mobile and code pair used by verifyCheckCode, which raises the
     * leading literal to 3.
     */
    public static byte[] __packVerifyNormalCheckCode(long bizId, String mobile, String checkCode) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.a(bizId);
    iPackLen += 1;
    iPackLen += c_2.b(mobile);
    iPackLen += 1;
    iPackLen += c_2.b(checkCode);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)3);
    p.b((byte)2);
    p.b(bizId);
    
    p.b((byte)3);
    p.c(mobile);
    
    p.b((byte)3);
    p.c(checkCode);
    
    return bs;
    }
    
    public static int __unpackVerifyNormalCheckCode(ResponseNode rn, g retMsg) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        if(p.c() < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    public int verifyNormalCheckCode(long bizId, String mobile, String checkCode, g retMsg) 
    {
    
    return verifyNormalCheckCode(bizId, mobile, checkCode, retMsg, 6000,true);
    }

    public int verifyNormalCheckCode(long bizId, String mobile, String checkCode, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packVerifyNormalCheckCode(bizId, mobile, checkCode);
    
    ResponseNode rn = invoke("SignatureInternalSrv","verifyNormalCheckCode",bs,timeout,retrans);
    return __unpackVerifyNormalCheckCode(rn,retMsg);
    }
    
    /**
     * Four fields in the order long, String, int, int; the length terms above the allocation
     * follow the same order and kinds.
     */
    public static byte[] __packModMobileCertCount(long bizId, String mobile, int certBasicCount, int verifyCodeCount) 
    {
    c_2 p = new c_2();
    
    int iPackLen = 1+1;
    iPackLen += c_2.a(bizId);
    iPackLen += 1;
    iPackLen += c_2.b(mobile);
    iPackLen += 1;
    iPackLen += c_2.c(certBasicCount);
    iPackLen += 1;
    iPackLen += c_2.c(verifyCodeCount);

    byte bs[] = new byte[iPackLen];
    p.b(bs);
    
    p.b((byte)4);
    p.b((byte)2);
    p.b(bizId);
    
    p.b((byte)3);
    p.c(mobile);
    
    p.b((byte)2);
    p.d(certBasicCount);
    
    p.b((byte)2);
    p.d(verifyCodeCount);
    
    return bs;
    }
    
    public static int __unpackModMobileCertCount(ResponseNode rn, g retMsg) 
    {
    if(rn.getRetcode() != 0) return rn.getRetcode();    

    c_2 p = new c_2();
    p.a(rn.getRspdata());
    
    int retcode = -90006;
    
    try
    {    
        retcode = p.g();
        
        if(p.c() < 1) throw new PackException(3,"PACK_LENGTH_ERROR");
        if(!c_2.a(p.k().a,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        retMsg.a(p.j());
    }
    catch(PackException e)
    {
        if(retcode != 0) return retcode;
        return -90006;
    }

    return retcode;
    }

    public int modMobileCertCount(long bizId, String mobile, int certBasicCount, int verifyCodeCount, g retMsg) 
    {
    
    return modMobileCertCount(bizId, mobile, certBasicCount, verifyCodeCount, retMsg, 6000,true);
    }

    /**
     * Like every instance method here, it returns the decoder's code unchanged, so a nonzero
     * response retcode from invoke passes straight through.
     */
    public int modMobileCertCount(long bizId, String mobile, int certBasicCount, int verifyCodeCount, g retMsg, int timeout, boolean retrans) 
    {
    
    byte bs[] = __packModMobileCertCount(bizId, mobile, certBasicCount, verifyCodeCount);
    
    ResponseNode rn = invoke("SignatureInternalSrv","modMobileCertCount",bs,timeout,retrans);
    return __unpackModMobileCertCount(rn,retMsg);
    }
}
