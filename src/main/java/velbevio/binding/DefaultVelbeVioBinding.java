/*
 * Turns a BRunner task into a runnable VelbeVio service. It first checks that the tool parameters
 * hold the service key. It then has the translator turn the task's input data into an input data
 * scenario and its tool parameters into algorithm parameters. Last, it picks the concrete service
 * class from the service value and builds it from both. The service value is read twice, once by
 * the translator and once here, and each time it is converted to the same Algorithm constant.
 */
package velbevio.binding;

import api.definition.ITask;
import api.definition.config.inputdata.IKBScenario;
import api.running.IService;
import api.running.IToolBinding;

import constants.BRunnerKeywords;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.api.VelbeVioKeywords;

import velbevio.services.AbstractVelbeVioService;
import velbevio.services.concrete.VelbeVio_CSVEncodingFromRLSFile;
import velbevio.services.concrete.VelbeVio_Explanations;
import velbevio.services.concrete.VelbeVio_KBChase;
import velbevio.services.concrete.VelbeVio_OMQAChase;
import velbevio.services.concrete.VelbeVio_OMQAHybridChaseAndRewriting;
import velbevio.services.concrete.VelbeVio_OMQARew;
import velbevio.services.concrete.VelbeVio_OMQRewriting;
import velbevio.services.concrete.VelbeVio_QA;
import velbevio.services.concrete.VelbeVio_RuleCompilation;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.ParseException;

import tools.utils.EnumerationUtils;

/**
 * Tool binding that turns a BRunner task into the matching VelbeVio service.
 */
public class DefaultVelbeVioBinding implements IToolBinding, Serializable {

	private static final long serialVersionUID = 8838950187567557219L;

	@Override
	public IService createServiceFrom(final ITask task) throws FileNotFoundException, ParseException {

		// This runs before any translation, so a missing service key is reported by name instead
		// of surfacing later as a failed read of the service value.
		checkServiceKeyAndValue(task);

		// The input data must be an IKBScenario; any other kind fails here with a
		// ClassCastException.
		final IInputDataScenario ids = BRunnerToVelbeVioTranslator.translateScenario(
				(IKBScenario)task.inputData()); //unsafe cast

		final IAlgorithmParameters iap = BRunnerToVelbeVioTranslator.translateAlgorithmParameters(task.toolParams());

		AbstractVelbeVioService service = null;

		// Any unlisted algorithm throws IllegalArgumentException.
		switch(extractServiceType(task)){
			case QUERY_ANSWERING -> {
				service = new VelbeVio_QA(ids, iap);
			}
			case QUERY_ANSWERING_VIA_HYBRID_STRATEGY -> {
				service = new VelbeVio_OMQAHybridChaseAndRewriting(ids, iap);
			}
			case OMQA_REW -> {
				service = new VelbeVio_OMQARew(ids, iap);
			}
			case OMQA_CHASE -> {
				service = new VelbeVio_OMQAChase(ids, iap);
			}
			case KB_CHASE -> {
				service = new VelbeVio_KBChase(ids, iap);
			}
			case OMQ_REWRITING -> {
				service = new VelbeVio_OMQRewriting(ids, iap);
			}
			case CSV_RLS_ENCODING -> {
				service = new VelbeVio_CSVEncodingFromRLSFile(ids, iap);
			}
			case RULE_COMPILATION -> {
				service = new VelbeVio_RuleCompilation(ids, iap);
			}
			case QUERY_EXPLANATION -> {
				service = new VelbeVio_Explanations(ids, iap);
			}
			// Reached for Algorithm constants with no case above; the service value is read and
			// converted again only to build the message.
			default -> throw new IllegalArgumentException("Unexpected value: " + extractServiceType(task));
		}
		return service;
	}

	/**
	 * Takes any one value of the service property and converts it to an Algorithm constant. An
	 * empty value set makes get() throw NoSuchElementException.
	 */
	private VelbeVioKeywords.Algorithm extractServiceType(final ITask task) {
		String serviceName = task.toolParams().getValues(BRunnerKeywords.InnerLevel.SERVICE.full).stream().findAny().get();
		return EnumerationUtils.getEnumFromString(VelbeVioKeywords.Algorithm.class, serviceName);
	}

	/**
	 * Tests only that the service property exists; its value is first looked at when the
	 * translator and extractServiceType convert it.
	 */
	private void checkServiceKeyAndValue(final ITask task) {
		if(!task.toolParams().containsProperty(BRunnerKeywords.InnerLevel.SERVICE.full)){
			throw new IllegalArgumentException("missing " + BRunnerKeywords.InnerLevel.SERVICE.full + " in benchmark configuration file");

		}
	}
}
