/*
 * Checks whether any rule-based action refers to a given application package resource.
 * doesPackageBelongToRule walks every IRule from the listing service and looks at actions whose
 * opaque data names the install-application action class. That data, after two leading bytes, is
 * read as a JSON array of resource ids. One shared ObjectMapper does all the parsing.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.rbta.impl;

import com.samsung.solution.app.xoaeappmgt.central.localapi.rbta.IRuleExplorer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.rbta.IAction;
import net.xoaframework.rbta.IRule;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * By default, methods join a caller's transaction if there is one and run without one otherwise,
 * always read-only.
 */
@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
public class RuleExplorer implements IRuleExplorer {

    private static final Logger logger = Logger.getLogger(RuleExplorer.class);

    /**
     * Created once in the constructor and reused for every parse.
     */
    private final ObjectMapper objectMapper;

    private IListingManagerService listingManagerService;

    public RuleExplorer(IListingManagerService listingManagerService) {
        this.listingManagerService = listingManagerService;
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Overrides the class default so the rule iteration always runs inside a read-only
     * transaction, starting one if none exists.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public boolean doesPackageBelongToRule(long resourceId) {
        IListingService<IRule> listingService = listingManagerService.getService(IRule.class.getName());
        Iterator<IRule> ruleIterator = listingService.getIterator();
        while (ruleIterator.hasNext()) {
            IRule rule = ruleIterator.next();
            List<IAction> actions = rule.getActions();
            // Only install-application actions are inspected; actions of any other class are
            // skipped.
            for (IAction action : actions) {
                if (action.getOpaqueData().getForeignResourceClassName()
                        .equals("com.samsung.solution.app.xoaeappmgt.central.web.rbta.InstallApplicationAction")) {
                    byte[] rawData = action.getOpaqueData().getData();

                    // Skip the first two bytes of the opaque data.
                    byte[] dest = new byte[rawData.length - 2];
                    System.arraycopy(rawData, 2, dest, 0, dest.length);

                    try {
                        String json = new String(dest, "utf-8");
                        // Parsed into a raw ArrayList, so small JSON integers become Integer
                        // elements.
                        List<Integer> selectedAppResourceIds = objectMapper.readValue(json, ArrayList.class);
                        for (Integer id : selectedAppResourceIds) {
                            // The Integer is unboxed and widened to long for comparison. Payload
                            // "[3,7]" with resourceId 7 returns true at once without checking
                            // further rules.
                            if (id == resourceId) {
                                return true;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // A parse failure is logged and the search moves on to the next action, so
                        // one bad payload does not stop the scan.
                        logger.error(e.getMessage(), e);
                    } catch (JsonParseException e) {
                        logger.error(e.getMessage(), e);
                    } catch (JsonMappingException e) {
                        logger.error(e.getMessage(), e);
                    } catch (IOException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        }
        // Reached when no rules exist or no install action lists the id.
        return false;
    }
}
