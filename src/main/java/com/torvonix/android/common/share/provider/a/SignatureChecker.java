package com.torvonix.android.common.share.provider.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Set;

final class SignatureChecker
{
	private static final Set<String> knownPermissions = new FacebookPermissions();

	// Checks whether the installed package is signed with the expected certificate.
	static final boolean hasValidSignature(Context context, String packageName)
	{
		boolean result = false;
		PackageInfo packageInfo;
		try
		{
			// GET_SIGNATURES is needed here, otherwise packageInfo.signatures is not filled in.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A package that is not installed counts as no match, so the caller falls back to the
			// web URL instead of failing.
			return result;
		}
		Signature[] signatures = packageInfo.signatures;
		for (Signature signature : signatures)
		{
			// The whole encoded certificate must match exactly. The first match ends the loop, so
			// a package with several signers passes if any one of them matches.
			if (signature.toCharsString()
					.equals("30820268308201d102044a9c4610300d06092a864886f70d0101040500307a310b3009060355040613025553310b3009060355040813024341311230100603550407130950616c6f20416c746f31183016060355040a130f46616365626f6f6b204d6f62696c653111300f060355040b130846616365626f6f6b311d301b0603550403131446616365626f6f6b20436f72706f726174696f6e3020170d3039303833313231353231365a180f32303530303932353231353231365a307a310b3009060355040613025553310b3009060355040813024341311230100603550407130950616c6f20416c746f31183016060355040a130f46616365626f6f6b204d6f62696c653111300f060355040b130846616365626f6f6b311d301b0603550403131446616365626f6f6b20436f72706f726174696f6e30819f300d06092a864886f70d010101050003818d0030818902818100c207d51df8eb8c97d93ba0c8c1002c928fab00dc1b42fca5e66e99cc3023ed2d214d822bc59e8e35ddcf5f44c7ae8ade50d7e0c434f500e6c131f4a2834f987fc46406115de2018ebbb0d5a3c261bd97581ccfef76afc7135a6d59e8855ecd7eacc8f8737e794c60a761c536b72b11fac8e603f5da1a2d54aa103b8a13c0dbc10203010001300d06092a864886f70d0101040500038181005ee9be8bcbb250648d3b741290a82a1c9dc2e76a0af2f2228f1d9f9c4007529c446a70175c5a900d5141812866db46be6559e2141616483998211f4a673149fb2232a10d247663b26a9031e15f84bc1c74d141ff98a02d76f85b2c8ab2571b6469b232d8e768a7f7ca04f7abe4a775615916c07940656b58717457b42bd928a2"))
			{
				result = true;
				break;
			}
		}
		return result;
	}
}
