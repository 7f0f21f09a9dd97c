/*
 * Empty StartupService implementation, marked with the ServiceImpl annotation.
 */
package app.startup.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.startup.asset.common.init.task.StartupService;

@ServiceImpl
public class DefaultStartupService implements StartupService {
}
