/*
 * Builds the engine by creating one DefaultCommandService that the execution, journal and
 * broadcast services all share. It registers those services, the Config and the CEBXFileWrapper in
 * its own map under their class simple names, and initialises the wrapper with the configured
 * resource and working directories. Finally it pushes a new BasicEnvironment holding this engine
 * and an empty journal context. Commands passed to execute run against that current environment,
 * so Environment.get lookups find the registered objects. close releases only the wrapper.
 */
package com.galvovex.cebx.internal.engine;

import android.util.Log;

import com.galvovex.cebx.api.BroadcastServer;
import com.galvovex.cebx.api.CebxEngine;
import com.galvovex.cebx.api.ExcutionService;
import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.internal.cfg.Config;
import com.galvovex.cebx.internal.cfg.ConfigurationImpl;
import com.galvovex.cebx.internal.cmd.CommandService;
import com.galvovex.cebx.internal.env.BasicEnvironment;
import com.galvovex.cebx.internal.env.CebxContextImpl;
import com.galvovex.cebx.internal.env.EnvironmentImpl;
import com.galvovex.cebx.internal.env.JournalContextImpl;
import com.galvovex.cebx.internal.svc.BroadcastServerImpl;
import com.galvovex.cebx.internal.svc.DefaultCommandService;
import com.galvovex.cebx.internal.svc.ExcutionServiceImpl;
import com.galvovex.cebx.internal.svc.JournalServiceImpl;
import com.galvovex.cebxkit.CEBXFileWrapper;

public class CebxEngineImpl extends CebxContextImpl	implements CebxEngine{
	
	private static final String TAG = "CebxEngineImpl";
	
	private Config config;
	//CebxEngine管理的资源
	private CEBXFileWrapper fileWrapper;
	private JournalService journalService;
	private ExcutionService excutionService;
	private BroadcastServer broadcastServer;
	protected CommandService userCommandService = null;
	
	public CebxEngineImpl(ConfigurationImpl configuration){
		fileWrapper = new CEBXFileWrapper();
		
		this.config = configuration.getConfig();
		// initService must run before initBeanFactory; otherwise the service fields are still null
		// when they are registered.
		initService();
		initBeanFactory();
		// A false result from Init only skips the log line; the environment is opened either way.
		if(fileWrapper.Init(config.getResDir(),config.getWorkingDir())){
			Log.i(TAG, "CEBXFileWrapper初始化成功,注册字体...");
		}
		//打开环境
		openEnvironment();
	}
	@Override
	public <T> T execute(Command<T> command) {		
		// Runs through the shared command service, which returns null if no environment has been
		// pushed.
		return userCommandService.execute(command);
	}
    @Override
    public void close(){
    		fileWrapper.Close();
    		fileWrapper.Destroy();
    }
	@Override
	public ExcutionService getExcutionService() {
		// Lookups go through get(Class), which uses the class simple name and so matches the keys
		// written in initBeanFactory.
		return get(ExcutionService.class);
	}
	@Override
	public JournalService getJournalService() {
		return get(JournalService.class);
	}
	public BroadcastServer getBroadcastServer() {
		return get(BroadcastServer.class);
	}
	public Config getConfig(){
		return get(Config.class);
	}
	
	private void initService(){
		this.userCommandService = new DefaultCommandService();
		excutionService = new ExcutionServiceImpl(userCommandService);
        journalService = new JournalServiceImpl(userCommandService);
        broadcastServer = new BroadcastServerImpl(userCommandService);
	}
	
	private void initBeanFactory(){

		super.set(Config.class.getSimpleName(), config);
		super.set(CEBXFileWrapper.class.getSimpleName(), fileWrapper);
		super.set(JournalService.class.getSimpleName(), journalService);
		super.set(ExcutionService.class.getSimpleName(), excutionService);
		super.set(BroadcastServer.class.getSimpleName(), broadcastServer);

	}

	/**
	 * 打开一个新的命令环境，把当前引擎的上下文加入命令环境
	 * 
	 * @return 当前引擎命令环境
	 */
	protected EnvironmentImpl openEnvironment() {

		BasicEnvironment env = new BasicEnvironment();
		// Pushing makes this environment the current one that DefaultCommandService reads.
		EnvironmentImpl.pushEnvironment(env);

		//把当前CebxEngine内容信息存入环境变量对象中
		installCebxEngineContext(env);
		
		//安装期刊环境
		installJournalContext(env);
		
		return env;
	}
	
	//安装期刊环境
	protected void installJournalContext(BasicEnvironment env) {
		JournalContextImpl journalContext = new JournalContextImpl();
		env.setContext(journalContext);
	}
	
	//把当前CebxEngine内容信息存入环境变量对象中
	protected void installCebxEngineContext(BasicEnvironment env) {
		// Stored under the inherited getName value CebxContextImpl, which is the name
		// BasicEnvironment.getCebxEngineContext looks up.
		env.setContext(this);
	}
	
}
