/*
 * Reads the XML reply of a notice poll into a PollMessageResponse. Below SDK version 8 it returns
 * a plain TaskResult with code 5004 at once. Otherwise the response starts at 5000 and keeps that
 * code for empty input, parse failures, or any result other than 1. The root's direct children
 * supply result and nextPollTime. When result is 1, the code becomes 0000 and each notices element
 * is turned into a PaymentForm that receives the notice fields.
 */
package com.netease.epay.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.common.async.TaskResult;
import com.common.crypto.CommonUtils;
import com.common.crypto.DeviceInfo;
import com.common.log.Logger;
import com.netease.epay.model.PaymentForm;

public class PollMessageParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String xml) {
		Logger.verbose("PollMessageRequest", " msg is " + xml);
		// SDK versions below 8 get code 5004 without any parsing.
		if (DeviceInfo.getInstance().getSdkVersion() < 8) {
			TaskResult taskResult = new TaskResult();
			taskResult.setRetCode("5004");
			return taskResult;
		}
		PollMessageResponse pollMessageResponse = new PollMessageResponse();
		// 5000 is the code returned for every outcome that does not reach the result == 1 branch.
		pollMessageResponse.setRetCode("5000");
		if (CommonUtils.isEmpty(xml)) {
			return pollMessageResponse;
		}
		byte[] xmlData = xml.getBytes();
		if (xmlData.length <= 0) {
			return pollMessageResponse;
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// DTD validation is off, and the resolver set below supplies empty input for any external
		// entity.
		dbf.setValidating(false);
		DocumentBuilder parser = null;
		try {
			parser = dbf.newDocumentBuilder();
			// external entities resolve to empty input
			parser.setEntityResolver(new NoOpEntityResolver(this));

			Document document = null;
			ByteArrayInputStream is = new ByteArrayInputStream(xmlData);
			document = parser.parse(is);
			Element root = document.getDocumentElement();

			// A missing or non-numeric result element leaves retCode at -1, which skips the notice
			// branch. The inner catch ends the scan at the first bad number but keeps values
			// already read. For example, a valid result of 1 followed by a bad nextPollTime still
			// leads to 0000.
			int retCode = -1;
			long nextPollTime = -1;
			try {
				NodeList nodeList = root.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					if (node == null) {
						continue;
					}
					String nodeName = node.getNodeName();
					if ("result".equals(nodeName)) {
						retCode = Integer.parseInt(node.getTextContent());
					} else if ("nextPollTime".equals(nodeName)) {
						nextPollTime = Long.parseLong(node.getTextContent());
					}
				}
			} catch (Exception e2) {

			}

			if (retCode == 1) {
				pollMessageResponse.setRetCode("0000");
				// getElementsByTagName matches notices elements at any depth below the root, in
				// document order, not only direct children.
				NodeList noticesList = root.getElementsByTagName("notices");
				int length = noticesList == null ? 0 : noticesList.getLength();
				PaymentForm[] notices = null;
				if (noticesList != null && length != 0) {
					// The array is sized to the match count, so an entry that comes back null
					// leaves a null slot at that index.
					notices = new PaymentForm[length];
					for (int i = 0; i < length; i++) {
						Element eleNotice = (Element) noticesList.item(i);
						if (eleNotice == null) {
							continue;
						}
						PaymentForm notice = new PaymentForm();
						// Fields sit two levels below a notices element. Each child of the notice
						// is walked, and that child's own children are matched by name, so the
						// title is read from notices/<any element>/title.
						NodeList nodeList = eleNotice.getChildNodes();
						for (int j = 0; j < nodeList.getLength(); j++) {
							Node node = nodeList.item(j);
							int nodeSize = node.getChildNodes() == null ? 0 : node.getChildNodes().getLength();
							for (int k = 0; k < nodeSize; k++) {
								Node nodeChild = node.getChildNodes().item(k);
								String nodeName = nodeChild.getNodeName();
								if (node != null) {
									// Notice fields go into PaymentForm through a fixed pairing:
									// title to phone, message to email, noticeId to name, url to
									// postcode, expireTime to address, and extraAttr to memo.
									// Readers must use the same pairing.
									if ("title".equals(nodeName)) {
										notice.setPhone(nodeChild.getTextContent());
									} else if ("message".equals(nodeName)) {
										notice.setEmail(nodeChild.getTextContent());
									} else if ("noticeId".equals(nodeName)) {
										notice.setName(nodeChild.getTextContent());
									} else if ("url".equals(nodeName)) {
										notice.setPostcode(nodeChild.getTextContent());
									} else if ("expireTime".equals(nodeName)) {
										notice.setAddress(nodeChild.getTextContent());
									} else if ("extraAttr".equals(nodeName)) {
										notice.setMemo(nodeChild.getTextContent());
									}
								}
							}
						}
						notices[i] = notice;
					}
				}
				// notices stays null when no notices element exists.
				pollMessageResponse.setNotices(notices);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pollMessageResponse;
	}
}
