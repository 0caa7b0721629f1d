package com.belbeto.body.http.reqbody;

public class UrlBody {
		private final AssembleRequestUrl urlbody;
		public UrlBody(AssembleRequestUrl urlbody) {
			this.urlbody = urlbody;
		}
		
		public String getUrl(){
			 // Plain concatenation with no separators added. Any ":" or "/" must come from
			 // serviceUrl.
			 return urlbody.getServiceUrl() + urlbody.getUrl()+ urlbody.getServiceName();
		}
		
}
