/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns the digest as
 * lowercase hex.
 */
package com.renreto.app.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: Md5Util
 * @Description: 生成md5的类
 * 
 */
public class Md5Util {

	public static String md5(String info) {
		try {
			// 生成一个md5加密计算摘要
			MessageDigest md = MessageDigest.getInstance("md5");
			// 计算md5函数
			md.update(info.getBytes());
			// digest()返回16字节的md5 hash值，BigInteger将其转换成十六进制字符串
			// 一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
			String md5Str = new BigInteger(1, md.digest()).toString(16);
			// BigInteger会把前导0省略掉，需补全至32位
			int padding = 32 - md5Str.length();
			// A digest whose first byte is 0x0a yields 31 hex characters, so one '0' is prepended
			// to reach 32.
			for (int i = 0; i < padding; i++) {
				md5Str = "0" + md5Str;
			}
			return md5Str;

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
	}
}
